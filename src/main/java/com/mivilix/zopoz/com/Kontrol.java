/*
 * Routes to the next screen. It prepares the database, then forwards to AnaAk or AkSehir based on
 * the kaynak and gorev extras and finishes itself so it leaves the back stack. For TEKULKE it
 * first counts rows for a fixed id from string resources, to pass along a last-page number.
 * onCreate shows two toasts after routing.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Random;

public class Kontrol extends Activity {

    private static final Random rand = new Random();
    private InterstitialAd mInterstitialAd;

    DBHelper dbhelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsscreen);

        dbhelper = new DBHelper(this);
        try {
            // Must come before Aktifbolge, which queries the database on the TEKULKE path.
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Aktifbolge();

        // These run after Aktifbolge has already started the next screen. The application context
        // lets them show while this activity finishes.
        Toast.makeText(getApplicationContext(), getString(R.string.yazi8), Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(), getString(R.string.yazi9), Toast.LENGTH_SHORT).show();

    }

    private void Aktifbolge()
    {
        // Both extras are required, because equals is called on each below.
        Intent intent = getIntent();
        String kaynak = intent.getStringExtra("kaynak");
        String gorev = intent.getStringExtra("gorev");

        // WORLD and TEKULKE are checked separately. A gorev matching neither starts nothing and
        // leaves this screen open.
        if(gorev.equals("WORLD")) {
            Intent modify_intent = new Intent(getApplicationContext(), AnaAk.class);
            modify_intent.putExtra("kaynak", kaynak);
            modify_intent.putExtra("gorev", gorev);
            startActivity(modify_intent);
            // finish only marks the activity for closing; the rest of onCreate, including the
            // toasts, still runs.
            finish();
        }
        if(gorev.equals("TEKULKE")) {

            // Each source pairs its own id resource with its matching Sehirsay query: ulkeid with
            // semerkand, ulkeiddiyanet with diyanet.
            if(kaynak.equals("semerkand")) {
                int int_ulkeid = Integer.parseInt(getString(R.string.ulkeid));
                Cursor d  = dbhelper.getSmr_Sehirsay(int_ulkeid);
                // Twenty cities per page with integer division: 45 cities gives 44/20 = 2, plus 1
                // = 3.0, sent as "3"; 40 cities give 2 pages, and none still give 1.
                double int_sayfa = Math.floor((d.getCount() - 1)/20) + 1;
                d.close();
                String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0","");

                Intent modify_intent = new Intent(getApplicationContext(), AkSehir.class);
                modify_intent.putExtra("kaynak",kaynak);
                modify_intent.putExtra("gorev", gorev);
                modify_intent.putExtra("itemid", getString(R.string.ulkeid));
                modify_intent.putExtra("sayfano", "1");
                modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                startActivity(modify_intent);
                finish();
            }
            if(kaynak.equals("diyanet")) {
                int int_ulkeid = Integer.parseInt(getString(R.string.ulkeiddiyanet));
                Cursor d  = dbhelper.getDyn_Sehirsay(int_ulkeid);
                // Same twenty-per-page count as the semerkand branch.
                double int_sayfa = Math.floor((d.getCount() - 1)/20) + 1;
                d.close();
                String veri_sayfa_sifirsiz = String.valueOf(int_sayfa).replace(".0","");

                Intent modify_intent = new Intent(getApplicationContext(), AkSehir.class);
                modify_intent.putExtra("kaynak",kaynak);
                modify_intent.putExtra("gorev", gorev);
                modify_intent.putExtra("itemid", getString(R.string.ulkeiddiyanet));
                modify_intent.putExtra("sayfano", "1");
                modify_intent.putExtra("sonsayfa", veri_sayfa_sifirsiz);
                startActivity(modify_intent);
                finish();
            }
        }
    }

}
