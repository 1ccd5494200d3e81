/*
 * Shows one page of a city's districts, twenty rows per page, read from the database selected by
 * kaynak. The next and previous buttons relaunch this activity with a new page number and finish
 * the current one, so only one page of this list sits on the back stack. Tapping a row re-runs the
 * same page query to read that row's fields and, when online, opens Ads, which forwards to Vkt.
 * The extras kaynak, itemid, sayfano and sonsayfa must be present, because they are parsed or
 * compared without null checks.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

public class AkIlce extends Activity  {

    TextView tv_degera;
    DBHelper dbhelper;
    /**
     * Rows per page, used to compute ilkgosterim. AkSehir computes sonsayfa with a literal 20, so
     * the two values must match.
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
        // butone gets no listener on this screen and is hidden.
        butone.setVisibility(View.INVISIBLE);
        Intent k = getIntent();

        final String kaynak = k.getStringExtra("kaynak");
        final String gorev = k.getStringExtra("gorev");
        final String itemid = k.getStringExtra("itemid");
        final String itemisim = k.getStringExtra("itemisim");
        final String sonsayfa = k.getStringExtra("sonsayfa");
        final String sayfano = k.getStringExtra("sayfano");

        // These extras arrive as decimal strings; a missing or non-numeric value makes parseInt
        // throw and onCreate fail.
        final int int_itemid=Integer.parseInt(itemid);
        final int int_sayfano=Integer.parseInt(sayfano);
        final int int_sonsayfa=Integer.parseInt(sonsayfa);
        // Number of rows before this page: page 1 gives 0, and page 3 gives 20*3-20 = 40. It is
        // passed with the city id to every district query on this screen.
        final int ilkgosterim = ((kacar*int_sayfano)-kacar);

        // Previous is hidden on page 1 and next on the last page, so these buttons keep sayfano
        // within 1..sonsayfa. When sonsayfa is 1, both are hidden.
        if (int_sayfano==1)
        {
            butond.setVisibility(View.INVISIBLE);
        }
        if (int_sayfano==int_sonsayfa)
        {
            butonc.setVisibility(View.INVISIBLE);
        }

        baslikalani=findViewById(R.id.header_text);
        // Shows the position in the title, for example "(2/3)" on the second of three pages.
        baslikalani.setText(getString(R.string.yaziilce) + " (" + sayfano + "/" + sonsayfa + ")");

        butona.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });

        butonb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String PACKAGE_NAME = getApplicationContext().getPackageName();

                // Sends the store link built from the package name as plain text to any app that
                // handles ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        butonc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Next page: relaunches with sayfano + 1 and the other extras unchanged. finish
                // drops the current page, so back leaves the list instead of stepping back through
                // pages.
                int sayiyeni = int_sayfano + 1;

                String sayiekle = String.valueOf(sayiyeni);

                Intent altsayfa = new Intent(AkIlce.this, AkIlce.class);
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

                // Previous page, the mirror of the next-page handler with sayfano - 1; page 1
                // never reaches it because the button is hidden there.
                int sayiyeni = int_sayfano -1;

                String sayicikar = String.valueOf(sayiyeni);

                Intent altsayfa = new Intent(AkIlce.this, AkIlce.class);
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


        // Only the ilce column is bound, into the degera text view of each county_column row.
        String[] from = new String[]{"ilce"};
        int[] to = new int[]{R.id.degera};

        dbhelper = new DBHelper(AkIlce.this);

        try {
            // createDataBase runs before any query. An IOException is only printed, and the
            // queries below still run.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // kaynak selects the data source. equals throws if kaynak is missing, and any value other
        // than the two handled leaves the list without an adapter.
        if (kaynak.equals("semerkand")) {
            Cursor c = dbhelper.getSmr_Ilceler(int_itemid,ilkgosterim);
            // startManagingCursor ties this cursor to the activity lifecycle, so the adapter's
            // cursor is never closed by hand here.
            startManagingCursor(c);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.county_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView a, View v, int position, long id) {
                    // A second cursor from the same query and offset is opened, so the tapped
                    // position maps to the same row shown on screen. It is read and closed here,
                    // leaving the adapter's cursor alone.
                    Cursor c = dbhelper.getSmr_Ilceler(int_itemid,ilkgosterim);
                    c.moveToPosition(position);


                    // Column 3 is forwarded as the chosen itemid, column 4 as its name, and column
                    // 2 as itemsehirid.
                    String veri_id = c.getString(3);
                    String veri_isim = c.getString(4);
                    String veri_sehirid = c.getString(2);
                    c.close();

                    tv_degera = v.findViewById(R.id.degera);


                    // Ads is opened only with a connection; offline, the tap shows a message and
                    // stays on this page.
                    boolean checkConnection = new SplashUtilty().checkConnection(getApplicationContext());
                    if (checkConnection)
                    {
                        Intent modify_intent = new Intent(getApplicationContext(), Ads.class);
                        modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        modify_intent.putExtra("kaynak", kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        modify_intent.putExtra("itemid", veri_id);
                        modify_intent.putExtra("itemisim", veri_isim);
                        modify_intent.putExtra("itemsehirid", veri_sehirid);
                        // Ads compares this value with "0" before going on to Vkt.
                        modify_intent.putExtra("ilcesayisi", "1");
                        startActivity(modify_intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),getString(R.string.yazibaglanti), Toast.LENGTH_SHORT).show();
                    }


                }
            });

        }

        // Same flow as the semerkand branch, using the diyanet district query with the same city
        // id and offset.
        if (kaynak.equals("diyanet")) {
            Cursor c = dbhelper.getDyn_Ilceler(int_itemid,ilkgosterim);
            startManagingCursor(c);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.county_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView a, View v, int position, long id) {
                    // Re-reads the tapped row from the diyanet query so it matches the adapter's
                    // order.
                    Cursor c = dbhelper.getDyn_Ilceler(int_itemid,ilkgosterim);
                    c.moveToPosition(position);


                    String veri_id = c.getString(3);
                    String veri_isim = c.getString(4);
                    String veri_sehirid = c.getString(2);
                    c.close();

                    tv_degera = v.findViewById(R.id.degera);

                    boolean checkConnection = new SplashUtilty().checkConnection(getApplicationContext());
                    if (checkConnection)
                    {
                        Intent modify_intent = new Intent(getApplicationContext(), Ads.class);
                        modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        modify_intent.putExtra("kaynak", kaynak);
                        modify_intent.putExtra("gorev", gorev);
                        modify_intent.putExtra("itemid", veri_id);
                        modify_intent.putExtra("itemisim", veri_isim);
                        modify_intent.putExtra("itemsehirid", veri_sehirid);
                        modify_intent.putExtra("ilcesayisi", "1");
                        startActivity(modify_intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),getString(R.string.yazibaglanti), Toast.LENGTH_SHORT).show();
                    }


                }
            });
        }
    }

 @Override
public void onBackPressed() {
    // Only delegates, so back closes this page and returns to whatever started it.
    super.onBackPressed();
    }
}
