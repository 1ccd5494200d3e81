/*
 * Shows a splash layout and prepares the database. After about two seconds on a background thread
 * it picks the next screen: Favoriler when getFavori returns any rows, otherwise the default
 * screen through Standart. The routing sits in a finally block, so it still happens if the sleep
 * is interrupted. onPause finishes the splash, so it leaves the back stack once the next screen
 * covers it.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.io.IOException;

public class Splash extends Activity {
    DBHelper dbhelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        dbhelper = new DBHelper(this);
        try {
            dbhelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on the timer thread. The cursor is used only for its count and is
                    // closed at once.
                    Cursor fv  = dbhelper.getFavori();
                    int favocheck = fv.getCount();
                    fv.close();
                    if (favocheck == 0) {
                        Standart();
                    } else {
                        Favoriler();
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends the splash, including when the next activity
        // starts on top of it.
        finish();
    }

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
            // As in Favoriler.Standart, this counts with the Dyn query and the ulkeid resource
            // whatever kaynak holds.
            Cursor d  = dbhelper.getDyn_Sehirsay(int_ulkeid);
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
        }

    }

    private void Favoriler()
    {
        String kaynak = getString(R.string.kaynak);
        String gorev = getString(R.string.gorev);
        // Passes resource values rather than intent extras, and no gizle extra, so Favoriler does
        // not cancel notification 0 on this path.
        final Intent modify_intent = new Intent(getApplicationContext(), Favoriler.class);
        modify_intent.putExtra("kaynak",kaynak);
        modify_intent.putExtra("gorev", gorev);
        startActivity(modify_intent);
    }
}
