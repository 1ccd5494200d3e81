/*
 * Robolectric tests that start the app's screens with chosen extras and check which activity each
 * one starts next and what extras it passes on. The place extras flow through Ads, then Vkt or
 * Vakit5, and then Post. A place that one source lacks is sent through Kontrol to the other
 * source. Prayer times are fetched over HTTP through the JVM's http.proxyHost and http.proxyPort
 * settings, so one test breaks the port on purpose and then restores it. YER is the place shared
 * by most tests.
 */
package com.mivilix.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TimesTest extends Ortak {

    /**
     * Extras as alternating key and value pairs: each even index is a key and the next index holds
     * its value, so "itemid" maps to "1101".
     */
    static final String[] YER = {"kaynak", "diyanet", "gorev", "WORLD", "itemid", "1101", "itemisim", "Cankaya",
            "itemsehirid", "6", "ilcesayisi", "1"};

    @Test
    public void adsHandsThePlaceOnToVktAfterTheAdOrItsCloseImage() throws Exception {
        ac(intent(Ads.class, YER));
        // Runs the tasks queued on the main looper, so work the activity posted has happened
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent vkt = sonraki(Vkt.class);
        // Steps by two so the key at k is checked against its value at k+1. All six pairs must
        // reach Vkt unchanged.
        for (int k = 0; k < YER.length; k += 2) {
            assertEquals(YER[k + 1], vkt.getStringExtra(YER[k]));
        }
        // With no active network reported, Ads must still start Vkt. A click on the kapat image
        // must then start it once more with the same place.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Ads ads = ac(intent(Ads.class, YER));
        sonraki(Vkt.class);
        ((ImageView) ads.findViewById(R.id.kapat)).performClick();
        assertEquals("Cankaya", sonraki(Vkt.class).getStringExtra("itemisim"));
    }

    @Test
    public void vktOpensPostWithThePlacesTimesFromEachSource() throws Exception {
        Intent ankara = post("diyanet", "6", "1101", "Cankaya", "1");
        Intent berlin = post("semerkand", "508", "0", "Berlin", "0");
        Intent adana = post("diyanet", "1", "0", "Adana", "0");
        Intent kadikoy = post("semerkand", "34", "1020", "Kadikoy", "1");
        // Each of the four places must give five times, named from Fajr to Isha and written as two
        // digits, a colon and two digits. They cover both sources, with and without a district.
        for (Intent p : new Intent[] {ankara, berlin, adana, kadikoy}) {
            assertEquals("Fajr", p.getStringExtra("vakitisim1"));
            assertEquals("Isha", p.getStringExtra("vakitisim5"));
            for (int k = 1; k <= 5; k++) {
                assertTrue(p.getStringExtra("vakitsaat" + k).matches("\\d\\d:\\d\\d"));
            }
        }
        assertEquals("2", ankara.getStringExtra("ulkeid"));
        assertEquals("1101", ankara.getStringExtra("itemid"));
        assertEquals("508", berlin.getStringExtra("itemsehirid"));
        // Ankara and Berlin lie far apart, so matching second times or qibla values would show
        // that the place never reached the fetch.
        assertNotEquals(ankara.getStringExtra("vakitsaat2"), berlin.getStringExtra("vakitsaat2"));
        assertNotEquals(ankara.getStringExtra("kibleyonu"), berlin.getStringExtra("kibleyonu"));
    }

    @Test
    public void aPlaceTheSourceLacksGoesToTheOtherSourcesStartScreen() throws Exception {
        // A diyanet place with itemid 0 that the test expects diyanet to lack. Vkt must hand it to
        // Kontrol with semerkand as the source.
        final Vkt vkt = ac(intent(Vkt.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "0", "itemisim", "Tiran",
                "itemsehirid", "501", "ilcesayisi", "0"));
        bekle(() -> vkt.adapter != null);
        Intent kontrol = sonraki(Kontrol.class);
        assertEquals("semerkand", kontrol.getStringExtra("kaynak"));
        // Only one activity may have been started.
        assertNull(shadowOf(app()).getNextStartedActivity());

        Kontrol k = ac(kontrol);
        assertEquals("semerkand", sonraki(AnaAk.class).getStringExtra("kaynak"));
        assertTrue(k.isFinishing());
        assertEquals("Please choose the place again from the other source.", ShadowToast.getTextOfLatestToast());
        // The count covers the whole test, so one other toast appeared before this latest one.
        assertEquals(2, ShadowToast.shownToastCount());

        // Kontrol with gorev TEKULKE and no place extras must start AkSehir with itemid and
        // sonsayfa both "2".
        ac(intent(Kontrol.class, "kaynak", "diyanet", "gorev", "TEKULKE"));
        Intent sehir = sonraki(AkSehir.class);
        assertEquals("2", sehir.getStringExtra("itemid"));
        assertEquals("2", sehir.getStringExtra("sonsayfa"));
    }

    @Test
    public void connectOpensTheLettersOfTheSecondSource() throws Exception {
        Vkt vkt = ac(intent(Vkt.class, YER));
        vkt.findViewById(R.id.connect).performClick();
        Intent i = sonraki(AnaAk.class);
        assertEquals("semerkand", i.getStringExtra("kaynak"));
        assertEquals("WORLD", i.getStringExtra("gorev"));
    }

    @Test
    public void aFailedFetchOpensNothingAndClosesTheProgressDialog() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // A proxy on port 1 makes the fetch fail. The finally block puts the earlier port back so
        // that later tests in the same JVM can still reach their proxy.
        System.setProperty("http.proxyPort", "1");
        try {
            final Vkt vkt = ac(intent(Vkt.class, YER));
            bekle(() -> vkt.adapter != null);
            // After the failure the progress dialog must be closed and no activity started.
            assertFalse(vkt.mProgressDialog.isShowing());
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void vakit5ListsFiveTimesAndTogglesTheFavourite() throws Exception {
        final Vakit5 v = ac(intent(Vakit5.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "1101",
                "itemisim", "Cankaya", "itemsehirid", "6", "ilcesayisi", "1"));
        bekle(() -> v.adapter != null);
        ListView l = v.findViewById(R.id.listview);
        assertEquals(5, l.getCount());
        // Asks the adapter for the fifth row directly, without a layout pass. Its degera text must
        // be the last time name.
        TextView ad = l.getAdapter().getView(4, null, l).findViewById(R.id.degera);
        assertEquals("Isha", ad.getText().toString());
        assertEquals("Ankara", ((TextView) v.findViewById(R.id.sehir)).getText().toString());

        // The first butond click must store the favourite, which the restarted Vakit5 then sees as
        // one row for city 6 and district 1101.
        v.findViewById(R.id.butond).performClick();
        Intent fav = sonraki(Vakit5.class);
        final Vakit5 v2 = ac(fav);
        assertEquals(1, v2.dbhelper.getFavoriKontrol("6", "1101").getCount());
        // A second click on the now-favourite place must delete it and restart Vakit5 with
        // silindimi set to "evet".
        v2.findViewById(R.id.butond).performClick();
        assertEquals("evet", sonraki(Vakit5.class).getStringExtra("silindimi"));
        assertEquals(0, v2.dbhelper.getFavoriKontrol("6", "1101").getCount());
        v2.findViewById(R.id.butonc).performClick();
        assertEquals("diyanet", sonraki(Favoriler.class).getStringExtra("kaynak"));
        bekle(() -> v2.adapter != null);

        // Adds the favourite straight to the database, so v3 starts with the place already stored
        // and its butond click must remove it.
        v2.dbhelper.Ekle("2", "6", "1101", "Cankaya", "1", "diyanet");
        final Vakit5 v3 = ac(intent(Vakit5.class, YER));
        v3.findViewById(R.id.butond).performClick();
        sonraki(Vakit5.class);
        assertEquals(0, v3.dbhelper.getFavoriKontrol("6", "1101").getCount());
        bekle(() -> v3.adapter != null);

        // The same missing place as above, now opened from Vakit5, must also go only to Kontrol
        // with semerkand.
        final Vakit5 yok = ac(intent(Vakit5.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "0",
                "itemisim", "Tiran", "itemsehirid", "501", "ilcesayisi", "0"));
        bekle(() -> yok.adapter != null);
        assertEquals("semerkand", sonraki(Kontrol.class).getStringExtra("kaynak"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void vakit5OpensPostForACityWithoutDistricts() throws Exception {
        // A semerkand city with ilcesayisi "0" must lead on to Post, whose sehir text shows the
        // city name.
        final Vakit5 v = ac(intent(Vakit5.class, "kaynak", "semerkand", "gorev", "WORLD", "itemid", "0",
                "itemisim", "Berlin", "itemsehirid", "508", "ilcesayisi", "0"));
        bekle(() -> v.adapter != null);
        Post p = ac(sonraki(Post.class));
        assertEquals("Berlin", ((TextView) p.findViewById(R.id.sehir)).getText().toString());
    }
}
