/*
 * Shows an interstitial ad between a list screen and Vkt, then passes the caller's extras on to
 * Vkt. onCreate requests the ad at once. When a connection is present, it attaches a listener that
 * shows the ad once it loads and moves on when the ad is closed. When offline, no listener is
 * attached and the screen forwards immediately. The close image can forward at any moment, and
 * Aktifbolge is the single exit that every path uses.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Ads extends Activity {
    private static final Random rand = new Random();
    /**
     * Created in onCreate and read later by the listener callbacks, which run after onCreate has
     * returned.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsscreen);

        // Lets the user skip to Vkt whether or not the ad has loaded yet.
        ImageView kapat = findViewById(R.id.kapat);
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Aktifbolge();
            }
        });

        // The request goes out before the connection check, so it is sent even when offline; only
        // the listener depends on the check.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        boolean checkConnection = new SplashUtilty().checkConnection(getApplicationContext());
        if (checkConnection) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // After the close image has gone on to Vkt, a late ad is not shown.
                    if (isFinishing()) {
                        return;
                    }
                    // If the ad is not ready, the else branch still forwards to Vkt and shows a
                    // short notice.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Aktifbolge();
                        Toast.makeText(getApplicationContext(), "Ad did not load", Toast.LENGTH_SHORT).show();
                    }
                }

                // Closing a shown ad is the normal way on to Vkt.
                @Override
                public void onAdClosed() {
                    Aktifbolge();
                }

            });
        }
        else
        {
            Aktifbolge();
        }
    }


    /**
     * Copies the six extras set by AkSehir or AkIlce to Vkt unchanged, then finishes so that back
     * from Vkt does not land on this ad screen again.
     */
    private void Aktifbolge() {

        Intent k = getIntent();
        String kaynak = k.getStringExtra("kaynak");
        String gorev = k.getStringExtra("gorev");
        String itemid = k.getStringExtra("itemid");
        String itemisim = k.getStringExtra("itemisim");
        String itemsehirid = k.getStringExtra("itemsehirid");
        String ilcesayisi = k.getStringExtra("ilcesayisi");


        // The ilcesayisi extra must be present, because equals is called on it. Both branches
        // start Vkt with identical extras; "0" comes from a city with no districts, "1" from a
        // district tap.
        if (ilcesayisi.equals("0")) {
            Intent gerigel = new Intent(getApplicationContext(), Vkt.class);
            gerigel.putExtra("kaynak", kaynak);
            gerigel.putExtra("gorev", gorev);
            gerigel.putExtra("itemid", itemid);
            gerigel.putExtra("itemisim", itemisim);
            gerigel.putExtra("itemsehirid", itemsehirid);
            gerigel.putExtra("ilcesayisi", ilcesayisi);
            startActivity(gerigel);
            finish();
        } else {
            Intent gerigel = new Intent(getApplicationContext(), Vkt.class);
            gerigel.putExtra("kaynak", kaynak);
            gerigel.putExtra("gorev", gorev);
            gerigel.putExtra("itemid", itemid);
            gerigel.putExtra("itemisim", itemisim);
            gerigel.putExtra("itemsehirid", itemsehirid);
            gerigel.putExtra("ilcesayisi", ilcesayisi);
            startActivity(gerigel);
            finish();
        }
    }
 }
