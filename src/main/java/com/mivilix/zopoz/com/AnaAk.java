/*
 * Shows the alphabet as a list. A tap opens AkUlke with the tapped letter as "alfabe", plus the
 * "kaynak" and "gorev" extras that started this screen, passed on unchanged. The first header
 * button goes back, the second shares the app's store page, and the other three are hidden. An ad
 * banner is loaded when the screen is created.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The WORLD start screen: lists the letters and opens the countries of the tapped letter.
 */
public class AnaAk extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ana_lay);

        final Intent intent = getIntent();
        // Both values are read once here and captured by the list listener. Either is null when
        // the starting intent lacks it, and it is then forwarded as null.
        final String kaynak = intent.getStringExtra("kaynak");
        final String gorev = intent.getStringExtra("gorev");

        TextView baslikalani = findViewById(R.id.header_text);
        baslikalani.setText(getString(R.string.yaziulke));

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        Button butona = findViewById(R.id.butona);
        Button butonb = findViewById(R.id.butonb);
        // INVISIBLE rather than GONE, so the hidden buttons keep their space in the shared header
        // layout.
        findViewById(R.id.butonc).setVisibility(View.INVISIBLE);
        findViewById(R.id.butond).setVisibility(View.INVISIBLE);
        findViewById(R.id.butone).setVisibility(View.INVISIBLE);

        butona.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        butonb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The link is built from the running package, e.g. ending in
                // id=com.mivilix.zopoz.com for this app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // The split gives 26 one-letter strings, so a list position is the letter's index:
        // position 19 is "T".
        final String[] harfler = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
        ListView list = findViewById(R.id.listView);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.world_column, R.id.degera, harfler));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Intent modify_intent = new Intent(getApplicationContext(), AkUlke.class);
                modify_intent.putExtra("kaynak", kaynak);
                modify_intent.putExtra("gorev", gorev);
                modify_intent.putExtra("alfabe", harfler[position]);
                startActivity(modify_intent);
            }
        });
    }
}
