/*
 * Robolectric tests of the favourites screen, its promotion buttons, the share button found on
 * each screen, and NotificationView. Favourites are stored the way a user stores them: post() runs
 * Vkt against the test server, the Post screen it starts is opened, and its add dialog is
 * confirmed. Notification state is checked through the shadow NotificationManager.
 */
package com.mivilix.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends Ortak {

    @Test
    public void favouritesOpenVktOrWithNoneTheDefaultScreen() throws Exception {
        // With no favourites, the screen shows a toast and forwards to AnaAk with its own gorev.
        Favoriler bos = ac(intent(Favoriler.class, "kaynak", "diyanet", "gorev", "WORLD"));
        assertEquals("No favourites yet", ShadowToast.getTextOfLatestToast());
        assertEquals("WORLD", sonraki(AnaAk.class).getStringExtra("gorev"));
        // Back on that empty screen asks to quit, and yes calls System.exit.
        bos.onBackPressed();
        assertEquals("Do you want to quit?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(cikti(() -> dugme(EVET)));

        // Berlin is a semerkand city (508) without districts, hence ilceid and ilcesayisi "0".
        Post p = ac(post("semerkand", "508", "0", "Berlin", "0"));
        p.findViewById(R.id.butond).performClick();
        cikti(() -> dugme(EVET));
        NotificationManager nm = bildirimler();
        // Notification 0 is posted first, so its absence after Favoriler opens shows that the
        // screen cancelled it.
        nm.notify(0, new Notification());
        Favoriler f = ac(intent(Favoriler.class, "kaynak", "diyanet", "gorev", "WORLD", "gizle", "evet"));
        assertNull(shadowOf(nm).getNotification(0));
        ListView l = f.findViewById(R.id.listView);
        // The one stored favourite opens Vkt with its saved fields and favorino "1", the first row
        // id.
        assertEquals(1, l.getCount());
        tikla(l, 0);
        Intent vkt = sonraki(Vkt.class);
        assertEquals("semerkand", vkt.getStringExtra("kaynak"));
        assertEquals("508", vkt.getStringExtra("itemsehirid"));
        assertEquals("0", vkt.getStringExtra("itemid"));
        assertEquals("Berlin", vkt.getStringExtra("itemisim"));
        assertEquals("1", vkt.getStringExtra("favorino"));
    }

    @Test
    public void promoButtonsOpenTheStoreElseTheWebAndHideWhenEmpty() throws Exception {
        Favoriler f = ac(intent(Favoriler.class, "kaynak", "diyanet", "gorev", "WORLD"));
        assertEquals(View.INVISIBLE, f.findViewById(R.id.r3).getVisibility());
        assertEquals(View.INVISIBLE, f.findViewById(R.id.r4).getVisibility());
        shadowOf(app()).clearNextStartedActivities();
        // checkActivities is still off here, so the market: intent starts without needing a
        // resolver.
        f.findViewById(R.id.r1).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.quran"), shadowOf(app()).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.ablution"));
        ResolveInfo tarayici = new ResolveInfo();
        tarayici.activityInfo = new ActivityInfo();
        tarayici.activityInfo.packageName = "com.example.browser";
        tarayici.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, tarayici);
        // With checking on, only intents that some activity resolves can start. The browser is
        // registered for the web link alone, so the intent r2 starts is the web page rather than
        // the store.
        shadowOf(app()).checkActivities(true);
        f.findViewById(R.id.r2).performClick();
        assertEquals(web.getData(), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void everyScreenSharesTheAppsStoreLink() throws Exception {
        // Vakit5 fills its adapter later; the final bekle waits until it has one.
        final Vakit5 v = ac(intent(Vakit5.class, TimesTest.YER));
        Activity[] ekranlar = {
            ac(intent(AnaAk.class, "kaynak", "diyanet", "gorev", "WORLD")),
            ac(intent(AkUlke.class, "kaynak", "diyanet", "gorev", "WORLD", "alfabe", "A")),
            ac(intent(AkSehir.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "2", "sayfano", "1", "sonsayfa", "2")),
            ac(intent(AkIlce.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "34", "sayfano", "1", "sonsayfa", "2")),
            ac(intent(Favoriler.class, "kaynak", "diyanet", "gorev", "WORLD")),
            ac(post("diyanet", "6", "1101", "Cankaya", "1")),
            v,
        };
        for (Activity a : ekranlar) {
            // Cleared before each click so getNextStartedActivity returns that click's intent.
            shadowOf(app()).clearNextStartedActivities();
            a.findViewById(R.id.butonb).performClick();
            Intent i = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals("text/plain", i.getType());
            assertEquals("https://play.google.com/store/apps/details?id=com.mivilix.zopoz.com", i.getStringExtra(Intent.EXTRA_TEXT));
        }
        bekle(() -> v.adapter != null);
    }

    @Test
    public void notificationViewShowsTheExtrasAndClearsTheNotification() throws Exception {
        NotificationManager nm = bildirimler();
        nm.notify(0, new Notification());
        NotificationView n = ac(intent(NotificationView.class, TimesTest.YER));
        // Opening NotificationView cancels notification 0 and shows the place's extras in one
        // line.
        assertNull(shadowOf(nm).getNotification(0));
        assertEquals("diyanet Cankaya 6 1101 WORLD 1", ((TextView) n.findViewById(R.id.text)).getText().toString());
    }
}
