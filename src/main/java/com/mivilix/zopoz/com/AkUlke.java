/*
 * Shows a list of rows from one of two database sources, chosen by the kaynak extra and filtered
 * by the alfabe extra, and opens AkSehir for the tapped row. onCreate reads the extras and sets up
 * the header and a banner ad. It wires two visible buttons, back and share, and makes sure the
 * database exists before any query runs. The list binds the ulkeing column through a
 * SimpleCursorAdapter. A tap runs the same query again to read the tapped row, counts its rows in
 * the matching Sehirsay query to get a last page, and sends ids, name, gorev and page numbers to
 * AkSehir.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AkUlke extends Activity {


    /**
     * Created in onCreate and used again by both click handlers long after onCreate has returned.
     */
    DBHelper dbhelper;
    TextView tv_degera;
    TextView baslikalani;


    @SuppressWarnings("all")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ana_lay);

        final Intent intent = getIntent();
        // kaynak is required, because equals is called on it below. Only "semerkand" and "diyanet"
        // are handled, so any other value leaves the list without an adapter.
        final String kaynak = intent.getStringExtra("kaynak");
        // This filter goes to both Ulkeler queries: once for the adapter and again on every tap.
        final String harf = intent.getStringExtra("alfabe");
        final String gorev = intent.getStringExtra("gorev");

        baslikalani = findViewById(R.id.header_text);
        baslikalani.setText(getString(R.string.yaziulke));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        mAdView.loadAd(adRequests);

        Button butona = findViewById(R.id.butona);
        Button butonb = findViewById(R.id.butonb);
        Button butonc = findViewById(R.id.butonc);
        Button butond = findViewById(R.id.butond);
        Button butone = findViewById(R.id.butone);

        // Only butona and butonb stay visible and get listeners; the other three are hidden.
        butone.setVisibility(View.INVISIBLE);
        butonc.setVisibility(View.INVISIBLE);
        butond.setVisibility(View.INVISIBLE);

        butona.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onBackPressed below only calls super, so this finishes the activity just as the
                // system back key would.
                onBackPressed();
            }
        });
        butonb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String PACKAGE_NAME = getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a store listing link built from this app's own package name, through any
                // app that accepts plain text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        dbhelper = new DBHelper(this);
        // Puts the ulkeing column of each cursor row into the degera view of each world_column
        // item.
        String[] from = new String[] {"ulkeing"};
        int[] to = new int[] {R.id.degera};

        try {
            // Must run before any query. An IOException is only printed, so execution goes on and
            // queries whatever database is present.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(kaynak.equals("semerkand")) {
            Cursor c = dbhelper.getSmr_Ulkeler(harf);
            // The activity now manages this cursor and closes it with its own lifecycle, so it is
            // not closed here while the adapter still reads from it.
            startManagingCursor(c);

            // FLAG_AUTO_REQUERY tells the adapter to requery the cursor when its content changes.
            @SuppressWarnings("deprecated")
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(),R.layout.world_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            // ___ SMR OnItemClick ___ //
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // Runs the adapter's query again and relies on it returning rows in the same
                    // order, so that position picks the tapped row. This cursor is closed as soon
                    // as two columns are read.
                    Cursor c  = dbhelper.getSmr_Ulkeler(harf);
                    c.moveToPosition(position);
                    // Column 1 must hold text that Integer.parseInt accepts, since it is parsed
                    // below. Column 2 becomes the itemisim extra.
                    final String veri_id = c.getString(1);
                    final String veri_isim = c.getString(2);
                    c.close();

                    //ÜLKEDEKİ ŞEHİRLERİN LİSTESİNİN SAYFA AYARLARI
                    int int_ulkeid = Integer.parseInt(veri_id);
                    // Only the row count of this cursor is used.
                    Cursor d  = dbhelper.getSmr_Sehirsay(int_ulkeid);
                    // Twenty cities per page. The division is integer division before floor, so 45
                    // cities gives 44/20 = 2, plus 1 = 3.0, and 40 cities give 2 pages.
                    double int_sayfa = Math.floor((d.getCount() - 1)/20) + 1;
                    d.close();
                    // Strips the ".0" from the double, so 3.0 is sent as "3".
                    String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0","");

                    tv_degera = view.findViewById(R.id.degera);
                    Intent modify_intent = new Intent(getApplicationContext(), AkSehir.class);
                    // NO_ANIMATION opens AkSehir without a transition.
                    modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    modify_intent.putExtra("kaynak",kaynak);
                    modify_intent.putExtra("itemid", veri_id);
                    modify_intent.putExtra("itemisim", veri_isim);
                    modify_intent.putExtra("gorev", gorev);
                    // AkSehir always opens on page 1, with sonsayfa as the last page.
                    modify_intent.putExtra("sayfano", "1");
                    modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                    startActivity(modify_intent);
                }
            });
        }

        // ___ DYN OnItemClick ___ //
        if(kaynak.equals("diyanet")) {
            // Same flow as the semerkand branch but with the Dyn queries. The two branches never
            // both run, because kaynak can equal only one of the strings.
            Cursor c  = dbhelper.getDyn_Ulkeler(harf);
            startManagingCursor(c);

            @SuppressWarnings("deprecated")
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(),R.layout.world_column, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            ListView list = findViewById(R.id.listView);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    Cursor c  = dbhelper.getDyn_Ulkeler(harf);
                    c.moveToPosition(position);
                    final String veri_id = c.getString(1);
                    final String veri_isim = c.getString(2);
                    c.close();

                    //ÜLKEDEKİ ŞEHİRLERİN LİSTESİNİN SAYFA AYARLARI
                    int int_ulkeid = Integer.parseInt(veri_id);
                    Cursor d  = dbhelper.getDyn_Sehirsay(int_ulkeid);
                    // Same twenty-per-page count as the semerkand handler.
                    double int_sayfa = Math.floor((d.getCount() - 1)/20) + 1;
                    d.close();
                    String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0","");

                    tv_degera = view.findViewById(R.id.degera);
                    Intent modify_intent = new Intent(getApplicationContext(), AkSehir.class);
                    modify_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    modify_intent.putExtra("kaynak", kaynak);
                    modify_intent.putExtra("itemid", veri_id);
                    modify_intent.putExtra("itemisim", veri_isim);
                    modify_intent.putExtra("gorev", gorev);
                    modify_intent.putExtra("sayfano", "1");
                    modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                    startActivity(modify_intent);
                }
            });
        }
    }

    // ___ Telefonun geri tuşuna basıldığında yapılacaklar ___ //
    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity and returns to the one beneath
        // it.
        super.onBackPressed();
    }
}
