/*
 * Cancels this app's notification with id 0 as soon as it opens, then shows the launching intent's
 * extras as one line separated by spaces. The kaynak extra is kept in text and printed first. Any
 * absent extra prints as "null" through string concatenation.
 */
package com.mivilix.zopoz.com;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class NotificationView extends Activity {
    static boolean sActive = false;
    TextView txttitle;
    TextView txttext;
    String text;
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationview);

        NotificationManager notificationmanagergizle = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels only this app's notification with id 0, the same id Favoriler cancels when gizle
        // is "evet".
        notificationmanagergizle.cancel(0);

        Intent launchIntent = getIntent();
        text = launchIntent.getStringExtra("kaynak");
        final String itemIsim = launchIntent.getStringExtra("itemisim");
        final String itemSehirId = launchIntent.getStringExtra("itemsehirid");
        final String itemId = launchIntent.getStringExtra("itemid");
        final String gorev = launchIntent.getStringExtra("gorev");
        final String ilceSayisi = launchIntent.getStringExtra("ilcesayisi");

        txttitle = findViewById(R.id.title);
        txttext = findViewById(R.id.text);

        txttitle.setText(title);
        txttext.setText(text + " " + itemIsim + " " + itemSehirId + " " + itemId + " " + gorev + " " + ilceSayisi);

    }

}
