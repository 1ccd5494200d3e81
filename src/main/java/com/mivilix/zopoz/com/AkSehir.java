/*
 * Lists a country's cities, twenty per page, from the data source named by kaynak, and routes a
 * tapped city by how many districts it has. A city with districts opens AkIlce on page 1, with the
 * district page count computed here. A city with none goes through Ads straight to Vkt when
 * online. Paging works as in AkIlce: next and previous relaunch this activity and finish the
 * current one. gorev decides the back button: for TEKULKE it asks whether to quit the app.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AkSehir extends Activity  {

    TextView tv_degera;
    DBHelper dbhelper;
    /**
     * Rows per page, used for the offset below. The district page count further down uses a
     * literal 20, the same page size AkIlce uses through its own kacar.
     */
    int kacar = 20;
    TextView baslikalani;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ana_lay);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        mAdView.loadAd(adRequests);

        Button butona = findViewById(R.id.butona);
        Button butonb = findViewById(R.id.butonb);
        Button butonc = findViewById(R.id.butonc);
        Button butond = findViewById(R.id.butond);
        Button butone = findViewById(R.id.butone);
        // butone gets no listener here and is hidden.
        butone.setVisibility(View.INVISIBLE);

        Intent k = getIntent();

        final String kaynak = k.getStringExtra("kaynak");
        final String gorev = k.getStringExtra("gorev");
        final String itemid = k.getStringExtra("itemid");
        final String itemisim = k.getStringExtra("itemisim");
        final String sonsayfa = k.getStringExtra("sonsayfa");
        final String sayfano = k.getStringExtra("sayfano");

        // itemid, sayfano and sonsayfa must be decimal strings; a missing or non-numeric value
        // makes parseInt throw.
        final int int_itemid=Integer.parseInt(itemid);
        final int int_sayfano=Integer.parseInt(sayfano);
        final int int_sonsayfa=Integer.parseInt(sonsayfa);
        // Offset of this page: page 1 gives 0, and page 2 gives 20*2-20 = 20.
        final int ilkgosterim = ((kacar*int_sayfano)-kacar);

        // Previous is hidden on the first page and next on the last, so sayfano stays within
        // 1..sonsayfa through these buttons.
        if (int_sayfano==1)
        {
            butond.setVisibility(View.INVISIBLE);
        }
        if (int_sayfano==int_sonsayfa)
        {
            butonc.setVisibility(View.INVISIBLE);
        }

        baslikalani=findViewById(R.id.header_text);
        baslikalani.setText(getString(R.string.yazisehir) + " (" + sayfano + "/" + sonsayfa + ")");

        // For WORLD, this listener is replaced by the else branch of the TEKULKE test below, which
        // sets the same back action.
        if (gorev.equals("WORLD")) {
            butona.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    onBackPressed();
                }
            });
        }

        // TEKULKE: back asks for confirmation. setCancelable(false) keeps the dialog up until one
        // of its two buttons is pressed.
        if (gorev.equals("TEKULKE")) {
            butona.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AkSehir.this);
                    builder.setMessage(R.string.yazi1)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yazi2, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Quitting hides the task, then ends this app's own process by
                                    // pid and calls System.exit with status 1.
                                    moveTaskToBack(true);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }
                            })
                            .setNegativeButton(R.string.yazi3, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining only dismisses the dialog and stays on this page.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
        else
        {
        // Any gorev other than TEKULKE, WORLD included, gets a plain back action.
        butona.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
            });
        }


        butonb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Shares the store link for this package as plain text through ACTION_SEND.
                String PACKAGE_NAME = getApplicationContext().getPackageName();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        butonc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Next page: relaunches with sayfano + 1 and finishes this instance, so the back
                // stack holds one page of cities.
                int sayiyeni = int_sayfano + 1;

                String sayiekle = String.valueOf(sayiyeni);

                Intent altsayfa = new Intent(AkSehir.this, AkSehir.class);
                altsayfa.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                altsayfa.putExtra("kaynak", kaynak);
                altsayfa.putExtra("gorev", gorev);
                altsayfa.putExtra("itemid", itemid);
                altsayfa.putExtra("itemisim", itemisim);
                altsayfa.putExtra("sayfano", sayiekle);
                altsayfa.putExtra("sonsayfa", sonsayfa);
                startActivity(altsayfa);
                finish();
            }
        });

        butond.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Previous page, the mirror of next with sayfano - 1.
                int sayiyeni = int_sayfano -1;

                String sayicikar = String.valueOf(sayiyeni);

                Intent altsayfa = new Intent(AkSehir.this, AkSehir.class);
                altsayfa.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                altsayfa.putExtra("kaynak", kaynak);
                altsayfa.putExtra("gorev", gorev);
                altsayfa.putExtra("itemid", itemid);
                altsayfa.putExtra("itemisim", itemisim);
                altsayfa.putExtra("sayfano", sayicikar);
                altsayfa.putExtra("sonsayfa", sonsayfa);
                startActivity(altsayfa);
                finish();
            }
        });


        // Only the sehir column is bound, into the degera view of each city_column row.
        String[] from = new String[]{"sehir"};
        int[] to = new int[]{R.id.degera};

        dbhelper = new DBHelper(AkSehir.this);

        try {
            // The database is prepared before any query; an IOException is printed, and the
            // queries below still run.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // kaynak must be present. Only "semerkand" and "diyanet" fill the list; any other value
        // leaves it empty.
        if (kaynak.equals("semerkand")) {

            Cursor c = dbhelper.getSmr_Sehirler(int_itemid,ilkgosterim);
            // The activity manages this cursor for the adapter, so it is not closed by hand.
            startManagingCursor(c);
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.city_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView a, View v, int position, long id) {

                    // Re-runs the same page query so the tapped position maps to the row on
                    // screen; this copy is closed after reading.
                    Cursor c = dbhelper.getSmr_Sehirler(int_itemid,ilkgosterim);
                    c.moveToPosition(position);

                    // Column 2 is the city id and column 3 its name. The id must be numeric for
                    // the parseInt below.
                    String veri_id = c.getString(2);
                    String veri_isim = c.getString(3);
                    c.close();

                    int int_cevirid=Integer.parseInt(veri_id);
                    // The row count of this cursor sets the number of district pages given to
                    // AkIlce as sonsayfa. It also decides where the tap leads, and it is forwarded
                    // as ilcesayisi.
                    Cursor d = dbhelper.getSmr_Ilcesay(int_cevirid);
                    int int_ilcesayisi=d.getCount();
                    d.close();

                    // The division is integer, so floor changes nothing. For example, 45 rows
                    // gives 44/20 = 2, then 2.0 + 1 = 3.0, and "3.0" becomes "3" once ".0" is
                    // removed. 40 rows give "2".
                    double int_sayfa = Math.floor((int_ilcesayisi - 1) / 20) + 1;
                    String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0", "");


                    tv_degera = v.findViewById(R.id.degera);

                    // The district count travels on as text under ilcesayisi.
                    String str_ilcesayisi = String.valueOf(int_ilcesayisi);


                    // No districts: AkIlce is skipped and the tap goes through Ads to Vkt, with
                    // itemid "0" and the city id as itemsehirid, so Vkt receives a city rather
                    // than a district. Offline, only a message is shown.
                    if (int_ilcesayisi == 0) {

                        boolean checkConnection = new SplashUtilty().checkConnection(getApplicationContext());
                        if (checkConnection)
                        {
                            Intent modify_intent = new Intent(getApplicationContext(), Ads.class);
                            modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            modify_intent.putExtra("kaynak", kaynak);
                            modify_intent.putExtra("gorev", gorev);
                            modify_intent.putExtra("itemid", "0");
                            modify_intent.putExtra("itemisim", veri_isim);
                            modify_intent.putExtra("itemsehirid", veri_id);
                            modify_intent.putExtra("ilcesayisi", str_ilcesayisi);
                            startActivity(modify_intent);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),getString(R.string.yazibaglanti), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // With districts, AkIlce opens on page 1 of veri_sayfa_sifirsiz pages without
                    // a connection check; the ad comes later, when a district is tapped. This
                    // activity is not finished, so back from AkIlce returns to this page.
                    if (int_ilcesayisi > 0) {

                        Intent modify_intent = new Intent(getApplicationContext(), AkIlce.class);
                        modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        modify_intent.putExtra("kaynak", kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        modify_intent.putExtra("itemid", veri_id);
                        modify_intent.putExtra("itemisim", veri_isim);
                        modify_intent.putExtra("sayfano", "1");
                        modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                        modify_intent.putExtra("ilcesayisi", str_ilcesayisi);
                        startActivity(modify_intent);
                    }


                }
            });

        }

        // Same flow as the semerkand branch, with the diyanet city and district queries.
        if (kaynak.equals("diyanet")) {


            Cursor c = dbhelper.getDyn_Sehirler(int_itemid,ilkgosterim);
            startManagingCursor(c);
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.city_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView a, View v, int position, long id) {

                    Cursor c = dbhelper.getDyn_Sehirler(int_itemid,ilkgosterim);
                    c.moveToPosition(position);

                    String veri_id = c.getString(2);
                    String veri_isim = c.getString(3);
                    c.close();


                    int int_cevirid=Integer.parseInt(veri_id);
                    // Counts the city's districts with the diyanet query; the row count drives
                    // both the route and the page total.
                    Cursor d = dbhelper.getDyn_Ilcesay(int_cevirid);
                    int int_ilcesayisi=d.getCount();
                    d.close();

                    // For 0 rows, (0-1)/20 is 0 in integer division, so the result is 1. It goes
                    // unused then, because the zero branch does not open AkIlce.
                    double int_sayfa = Math.floor((int_ilcesayisi - 1) / 20) + 1;
                    String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0", "");
                    tv_degera = v.findViewById(R.id.degera);

                    String str_ilcesayisi = String.valueOf(int_ilcesayisi);

                    // getCount is never negative, so exactly one of the zero and non-zero tests
                    // runs for each tap.
                    if (int_ilcesayisi == 0) {
                        boolean checkConnection = new SplashUtilty().checkConnection(getApplicationContext());
                        if (checkConnection) {
                        Intent modify_intent = new Intent(getApplicationContext(), Ads.class);
                        modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        modify_intent.putExtra("kaynak", kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        modify_intent.putExtra("itemid", "0");
                        modify_intent.putExtra("itemisim", veri_isim);
                        modify_intent.putExtra("itemsehirid", veri_id);
                        modify_intent.putExtra("ilcesayisi", str_ilcesayisi);
                        startActivity(modify_intent);
                        }
                        else
                        {
                        Toast.makeText(getApplicationContext(), getString(R.string.yazibaglanti), Toast.LENGTH_SHORT).show();
                        }
                    }
                        // Opens the district list on its first page; sonsayfa comes from the count
                        // above, for example "3" for 45 districts.
                        if (int_ilcesayisi > 0) {

                            Intent modify_intent = new Intent(getApplicationContext(), AkIlce.class);
                            modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            modify_intent.putExtra("kaynak", kaynak);
                            modify_intent.putExtra("gorev", gorev);
                            modify_intent.putExtra("itemid", veri_id);
                            modify_intent.putExtra("itemisim", veri_isim);
                            modify_intent.putExtra("sayfano", "1");
                            modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                            modify_intent.putExtra("ilcesayisi", str_ilcesayisi);
                            startActivity(modify_intent);
                        }
                    }


            });
        }


    }

 @Override
public void onBackPressed() {
    // Only delegates, so back closes this page and returns to its caller.
    super.onBackPressed();
    }
}
