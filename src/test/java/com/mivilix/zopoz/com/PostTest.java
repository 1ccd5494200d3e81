/*
 * Robolectric tests of the Post screen, each starting from the intent that post() gets out of Vkt
 * and the test server. They cover the shown times, adding and removing a favourite through confirm
 * dialogs, the countdown that ends in a notification and the call sound, the reload through Vkt at
 * midnight, and hiding the app. Confirmed adds and removes end in System.exit, which cikti
 * catches, and the reopened Post intent is then read with sonraki.
 */
package com.mivilix.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class PostTest extends Ortak {

    static String yazi(Post p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * The title of the latest dialog, found by the appcompat alertTitle id.
     */
    static String soru() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Confirms the add dialog that the button opens and returns the reopened Post. */
    static Intent ekle(Post p, int dugme) {
        p.findViewById(dugme).performClick();
        assertEquals("Add this place to your favourites?", soru());
        // Yes on the add dialog exits the app and restarts Post, whose intent is returned.
        assertTrue(cikti(() -> dugme(EVET)));
        return sonraki(Post.class);
    }

    @Test
    public void postShowsTheTimesAndAddsAndRemovesTheFavourite() throws Exception {
        Intent ilk = post("diyanet", "6", "1101", "Cankaya", "1");
        Post p = ac(ilk);
        assertEquals("Fajr", yazi(p, R.id.vakitisim1));
        assertEquals(ilk.getStringExtra("vakitsaat5"), yazi(p, R.id.vakitsaat5));
        assertEquals("Ankara", yazi(p, R.id.sehir));
        assertEquals("Cankaya", yazi(p, R.id.ilce));

        Intent fav = ekle(p, R.id.bfavorite);
        assertEquals("1", fav.getStringExtra("favorino"));
        Post f = ac(post("diyanet", "6", "1101", "Cankaya", "1"));
        // Once the place is stored, the add button is hidden and butond asks to remove it instead.
        assertEquals(View.INVISIBLE, f.findViewById(R.id.bfavorite).getVisibility());
        f.findViewById(R.id.butond).performClick();
        assertEquals("Remove this place from your favourites?", soru());
        assertTrue(cikti(() -> dugme(EVET)));
        Intent silindi = sonraki(Post.class);
        assertEquals("evet", silindi.getStringExtra("silindimi"));
        assertEquals(0, f.dbhelper.getFavori().getCount());

        Post geri = ac(ilk);
        geri.findViewById(R.id.butona).performClick();
        assertTrue(geri.isFinishing());
        // Re-adding after the removal gets favorino "2", not "1" again.
        assertEquals("2", ekle(ac(silindi), R.id.butond).getStringExtra("favorino"));
        Post liste = ac(ilk);
        // On a favourite Post, both butona and butone exit and start Favoriler with the place's
        // kaynak and gorev.
        assertTrue(cikti(() -> liste.findViewById(R.id.butona).performClick()));
        assertEquals("diyanet", sonraki(Favoriler.class).getStringExtra("kaynak"));
        assertTrue(cikti(() -> liste.findViewById(R.id.butone).performClick()));
        assertEquals("WORLD", sonraki(Favoriler.class).getStringExtra("gorev"));
    }

    @Test
    public void aFavouriteCountsDownToTheCallToPrayer() throws Exception {
        // A static field, reset so a value left by an earlier test does not carry over.
        Post.sActive = false;
        Intent fav = ekle(ac(post("semerkand", "508", "0", "Berlin", "0")), R.id.butond);
        // Ortak sets the clock to about noon, so a time 90 s ahead, e.g. 12:01, is the next one,
        // and the others at 23:02 to 23:05 come later.
        String vakit = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 90000));
        fav.putExtra("vakitsaat1", vakit);
        for (int k = 2; k <= 5; k++) {
            fav.putExtra("vakitsaat" + k, "23:0" + k);
        }
        Post p = ac(fav);
        assertEquals("Fajr", yazi(p, R.id.sayacyazi));
        // HH:mm drops the seconds, so 91 s is always past that minute. The counter then reads
        // "Prayer time", notification 0 names the time, and Vkt is restarted with notify "evet".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("Prayer time", yazi(p, R.id.sayac));
        Notification n = shadowOf(bildirimler()).getNotification(0);
        assertEquals("Fajr : " + vakit, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Prayer time", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent vkt = sonraki(Vkt.class);
        assertEquals("evet", vkt.getStringExtra("notify"));

        // Each media file reports 60 s, so the sound is still playing when it is checked.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final Vkt v = ac(vkt);
        bekle(() -> v.adapter != null);
        Post cagri = ac(sonraki(Post.class));
        // The Post reached with notify clears the notification and plays the sound. bplay stops
        // it, exits, and reopens Post without notify.
        assertNull(shadowOf(bildirimler()).getNotification(0));
        assertTrue(Post.mp.isPlaying());
        assertTrue(cikti(() -> cagri.findViewById(R.id.bplay).performClick()));
        assertFalse(Post.mp.isPlaying());
        assertNull(sonraki(Post.class).getStringExtra("notify"));
    }

    @Test
    public void atMidnightThePlaceIsReloadedThroughVkt() throws Exception {
        // About 23:58, so idling 121 s crosses midnight.
        saat(23 * 60 + 58);
        ActivityController<Post> geri = Robolectric.buildActivity(Post.class,
                post("diyanet", "6", "1101", "Cankaya", "1")).setup();
        // A Post that was backed out and destroyed must neither exit nor start anything when
        // midnight passes.
        geri.get().findViewById(R.id.butona).performClick();
        geri.destroy();
        assertFalse(cikti(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))));
        assertNull(shadowOf(app()).getNextStartedActivity());

        ac(post("diyanet", "6", "1101", "Cankaya", "1"));
        // A live Post exits at midnight and restarts Vkt for the same place.
        assertTrue(cikti(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))));
        Intent vkt = sonraki(Vkt.class);
        assertEquals("1101", vkt.getStringExtra("itemid"));
        assertEquals("6", vkt.getStringExtra("itemsehirid"));
        assertEquals("diyanet", vkt.getStringExtra("kaynak"));
    }

    @Test
    public void hideAsksThenShowsTheHomeScreen() throws Exception {
        Post yeni = ac(post("diyanet", "6", "1101", "Cankaya", "1"));
        // The hide button stays invisible until the place is a favourite.
        assertEquals(View.INVISIBLE, yeni.findViewById(R.id.bhide).getVisibility());
        Post p = ac(ekle(yeni, R.id.butond));
        // Both the hide button and the clock view ask the same question; yes shows the home screen
        // and a toast.
        for (int id : new int[] {R.id.bhide, R.id.saatkac}) {
            shadowOf(app()).clearNextStartedActivities();
            p.findViewById(id).performClick();
            assertEquals("Hide the app? The countdown keeps running.", soru());
            dugme(EVET);
            Intent ev = shadowOf(app()).getNextStartedActivity();
            assertTrue(ev.hasCategory(Intent.CATEGORY_HOME));
            assertEquals("The countdown goes on.", ShadowToast.getTextOfLatestToast());
        }
        Favoriler f = ac(intent(Favoriler.class, "kaynak", "diyanet", "gorev", "WORLD"));
        shadowOf(app()).clearNextStartedActivities();
        f.findViewById(R.id.butond).performClick();
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
