/*
 * Lists saved favourite rows from getFavori and opens Vkt for the tapped one, passing that row's
 * stored ids, name, count and source. With no favourites it shows a message and starts the default
 * screen through Standart. Standart picks AnaAk or AkSehir from the kaynak and gorev string
 * resources. The screen also has four buttons that open store pages for package names kept in
 * string resources, and a share button. A button and the clock text both send the app to the home
 * screen. Pressing back asks for confirmation before ending the process.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

public class Favoriler extends Activity {

    DBHelper dbhelper;
    TextView tv_degera;
    TextView baslikalani;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favori);

        final Intent intent = getIntent();
        final String kaynak = intent.getStringExtra("kaynak");
        final String gorev = intent.getStringExtra("gorev");
        // Null is allowed here. Only the value "evet" clears notification 0 further down.
        final String gizle = intent.getStringExtra("gizle");
        baslikalani = findViewById(R.id.header_text);
        baslikalani.setText(R.string.yazi5);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        mAdView.loadAd(adRequests);

        Button butona = findViewById(R.id.butona);
        Button butonb = findViewById(R.id.butonb);
        Button butonc = findViewById(R.id.butonc);
        Button butond = findViewById(R.id.butond);
        Button butone = findViewById(R.id.butone);
        Button r1 = findViewById(R.id.r1);
        Button r2 = findViewById(R.id.r2);
        Button r3 = findViewById(R.id.r3);
        Button r4 = findViewById(R.id.r4);
        // Tapping this text does the same as butond: it sends the task to the background through
        // Gizle.
        TextView v_saatkac = findViewById(R.id.saatkac);
        // Only butone is hidden; the other four buttons stay visible.
        butone.setVisibility(View.INVISIBLE);

        // Each favourite row shows its isim column in the degera view of favori_column.
        String[] from = {"isim"};
        int[] to = {R.id.degera};

        dbhelper = new DBHelper(this);

        try {
            // Makes the database ready before getFavori runs. Failures are only printed.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This cursor also backs the adapter below, and the activity closes it when it ends. With
        // zero rows a toast is shown and Standart() starts the default screen, but this activity
        // still completes its own setup.
        Cursor c  = dbhelper.getFavori();
        startManagingCursor(c);
        int KacAdet = c.getCount();
        if (KacAdet == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.yazi10), Toast.LENGTH_LONG).show();
            Standart();
        }

        // Standart is also the empty-list path, so this button leads to the same default screen.
        butona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Standart();
            }
        });
        butonb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a store listing link for this app's own package as plain text.
                final String PACKAGE_NAME = getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        final String r1app = getString(R.string.kuran);
        final String r2app = getString(R.string.abdest);
        final String r3app = getString(R.string.namaz);
        final String r4app = getString(R.string.dua);
        // An empty resource string hides its button instead of wiring it. This lets each of the
        // four slots be switched off from resources alone.
        if(!r1app.equals("")) {
            r1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Reklam(r1app);
                }
            });
        }else{
            r1.setVisibility(View.INVISIBLE);
        }
        if(!r2app.equals("")) {
            r2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Reklam(r2app);
                }
            });
        }else{
            r2.setVisibility(View.INVISIBLE);
        }
        if(!r3app.equals("")) {
            r3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Reklam(r3app);
                }
            });
        }else{
            r3.setVisibility(View.INVISIBLE);
        }
        if(!r4app.equals("")) {
            r4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Reklam(r4app);
                }
            });
        }else{
            r4.setVisibility(View.INVISIBLE);
        }
        butond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gizle();
            }
        });
        v_saatkac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gizle();
            }
        });

        // The null check comes first, so launches without the gizle extra skip this. Only "evet"
        // cancels this app's notification with id 0.
        if((gizle!=null) && (gizle.equals("evet"))) {
            NotificationManager notificationmanagergizle = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationmanagergizle.cancel(0);
        }

        // Uses the managed cursor c from above, which stays open for as long as the adapter needs
        // it.
        @SuppressWarnings("deprecated")
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(),R.layout.favori_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
        ListView list = findViewById(R.id.listView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Runs getFavori again and reads the tapped position, so the query must return
                // rows in the same order as the adapter's cursor.
                Cursor c = dbhelper.getFavori();
                c.moveToPosition(position);
                // Column 0 is sent as favorino. Columns 2 to 6 fill itemsehirid, itemid, itemisim,
                // ilcesayisi and kaynak. Column 1 is not read.
                final String veri_id = c.getString(0);
                final String veri_sehirid = c.getString(2);
                final String veri_ilceid = c.getString(3);
                final String veri_isim = c.getString(4);
                final String veri_ilcesayisi = c.getString(5);
                final String veri_kaynak = c.getString(6);
                c.close();
                final int favori_int = Integer.parseInt(veri_id);

                tv_degera = view.findViewById(R.id.degera);
                Intent modify_intent = new Intent(getApplicationContext(), Vkt.class);
                modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The row's own stored source goes to Vkt, not this screen's kaynak extra, so
                // favourites from different sources each open with their own.
                modify_intent.putExtra("kaynak", veri_kaynak);
                modify_intent.putExtra("gorev", gorev);
                modify_intent.putExtra("favorino", veri_id);
                modify_intent.putExtra("itemid", veri_ilceid);
                modify_intent.putExtra("itemisim", veri_isim);
                modify_intent.putExtra("itemsehirid", veri_sehirid);
                modify_intent.putExtra("ilcesayisi", veri_ilcesayisi);
                startActivity(modify_intent);
            }
        });
    }

    /**
     * Picks the default screen from the gorev resource. "WORLD" opens AnaAk; "TEKULKE" opens
     * AkSehir for the id in the ulkeid resource; any other value starts nothing. Both values are
     * read from resources, not from the intent.
     */
    private void Standart()
    {
        String kaynak = getString(R.string.kaynak);
        String gorev = getString(R.string.gorev);

        if(gorev.equals("WORLD")) {
            Intent modify_intent = new Intent(getApplicationContext(), AnaAk.class);
            modify_intent.putExtra("kaynak", kaynak);
            modify_intent.putExtra("gorev", gorev);
            startActivity(modify_intent);
        }
        if(gorev.equals("TEKULKE")) {

            int int_ulkeid = Integer.parseInt(getString(R.string.ulkeid));
            // Counts with the Dyn query whatever the kaynak resource holds. ulkeid must be numeric
            // for parseInt.
            Cursor d = dbhelper.getDyn_Sehirsay(int_ulkeid);
            // Twenty cities per page, with integer division first: 45 cities gives 44/20 + 1 = 3.0,
            // which is sent as "3"; 40 cities give 2 pages.
            double int_sayfa = Math.floor((d.getCount() - 1) / 20) + 1;
            d.close();
            String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0", "");

            // This path sets no itemisim extra, unlike the list taps in AkUlke.
            Intent modify_intent = new Intent(getApplicationContext(), AkSehir.class);
            modify_intent.putExtra("kaynak", kaynak);
            modify_intent.putExtra("gorev", gorev);
            modify_intent.putExtra("itemid", getString(R.string.ulkeid));
            modify_intent.putExtra("sayfano", "1");
            modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
            startActivity(modify_intent);
        }

    }
    /**
     * Starts the home screen as a new task, then moves this task to the back. Passing false means
     * the move happens only if this activity is the task's root.
     */
    public void Gizle() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        moveTaskToBack(false);
    }

    // ___ Telefonun geri tuşuna basıldığında yapılacaklar ___ //
    @Override
    public void onBackPressed() {
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // one of the two buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                R.string.yazi1
        )
                .setCancelable(false)
                .setPositiveButton(R.string.yazi2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Moves the task back, then kills this process and exits the VM, which
                        // ends every activity running in it at once.
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNegativeButton(R.string.yazi3, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Closes only the dialog and leaves the screen as it was.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void Reklam (String reklamapp)
    {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + reklamapp)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + reklamapp)));
        }
    }
}
