/*
 * Robolectric tests that walk the browsing chain from the letter list through countries, cities
 * and districts to Ads, running each check for both sources. Each screen is started from a
 * hand-built intent. The intent it starts next is read back with sonraki to check the extras it
 * forwards. The tests also check paging by 20 on the city and district lists, the hidden previous
 * or next button on the first and last page, the offline notice, and the quit dialog of the
 * single-country mode.
 */
package com.mivilix.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends Ortak {

    static ListView liste(Activity a) {
        return a.findViewById(R.id.listView);
    }

    static String baslik(Activity a) {
        return ((TextView) a.findViewById(R.id.header_text)).getText().toString();
    }

    /**
     * Builds the row through the adapter instead of reading laid-out children, so any position can
     * be read.
     */
    static String satir(ListView l, int sira) {
        return ((TextView) l.getAdapter().getView(sira, null, l).findViewById(R.id.degera)).getText().toString();
    }

    @Test
    public void aLetterOpensItsCountries() throws Exception {
        AnaAk ana = ac(intent(AnaAk.class, "kaynak", "semerkand", "gorev", "WORLD"));
        assertEquals(26, liste(ana).getCount());
        // Position 19 of the alphabet list is "T".
        tikla(liste(ana), 19);
        Intent i = sonraki(AkUlke.class);
        assertEquals("T", i.getStringExtra("alfabe"));
        assertEquals("semerkand", i.getStringExtra("kaynak"));
        assertEquals("WORLD", i.getStringExtra("gorev"));
    }

    /**
     * Both sources are expected to hold the same places and ids, so one set of assertions serves
     * both.
     */
    static final String[] KAYNAKLAR = {"diyanet", "semerkand"};

    @Test
    public void aLettersCountriesOpenPageOneOfTheirCities() throws Exception {
        for (String kaynak : KAYNAKLAR) {
            AkUlke ulke = ac(intent(AkUlke.class, "kaynak", kaynak, "gorev", "WORLD", "alfabe", "T"));
            assertEquals("Tunisia", satir(liste(ulke), 0));
            assertEquals("Turkey", satir(liste(ulke), 1));
            tikla(liste(ulke), 1);
            Intent i = sonraki(AkSehir.class);
            assertEquals(kaynak, i.getStringExtra("kaynak"));
            assertEquals("2", i.getStringExtra("itemid"));
            assertEquals("1", i.getStringExtra("sayfano"));
            // Turkey (id 2) has 22 cities, which at 20 per page makes 2 pages, starting at page 1.
            assertEquals("2", i.getStringExtra("sonsayfa"));
        }
    }

    @Test
    public void citiesPageByTwentyAndOpenTheirDistrictsOrAds() throws Exception {
        for (String kaynak : KAYNAKLAR) {
            AkSehir sayfa1 = ac(intent(AkSehir.class, "kaynak", kaynak, "gorev", "WORLD", "itemid", "2", "sayfano", "1", "sonsayfa", "2"));
            assertEquals("Cities (1/2)", baslik(sayfa1));
            assertEquals(20, liste(sayfa1).getCount());
            // The previous button (butond) is hidden on the first page and the next button
            // (butonc) on the last.
            assertEquals(View.INVISIBLE, sayfa1.findViewById(R.id.butond).getVisibility());
            sayfa1.findViewById(R.id.butonc).performClick();
            AkSehir sayfa2 = ac(sonraki(AkSehir.class));
            assertEquals("Cities (2/2)", baslik(sayfa2));
            assertEquals("Trabzon", satir(liste(sayfa2), 0));
            assertEquals(2, liste(sayfa2).getCount());
            assertEquals(View.INVISIBLE, sayfa2.findViewById(R.id.butonc).getVisibility());
            sayfa2.findViewById(R.id.butond).performClick();
            assertEquals("1", sonraki(AkSehir.class).getStringExtra("sayfano"));

            // Istanbul, row 11 of page one, has 22 districts, so AkIlce also gets 2 pages.
            assertEquals("Istanbul", satir(liste(sayfa1), 11));
            tikla(liste(sayfa1), 11);
            Intent i = sonraki(AkIlce.class);
            assertEquals("34", i.getStringExtra("itemid"));
            assertEquals("22", i.getStringExtra("ilcesayisi"));
            assertEquals("2", i.getStringExtra("sonsayfa"));

            // Adana has no districts, so its tap goes straight to Ads with itemid "0" and the
            // city's own id as itemsehirid.
            assertEquals("Adana", satir(liste(sayfa1), 0));
            tikla(liste(sayfa1), 0);
            i = sonraki(Ads.class);
            assertEquals("0", i.getStringExtra("itemid"));
            assertEquals("1", i.getStringExtra("itemsehirid"));
            assertEquals("0", i.getStringExtra("ilcesayisi"));
            assertEquals(kaynak, i.getStringExtra("kaynak"));
        }
    }

    @Test
    public void districtsPageByTwentyAndOpenAds() throws Exception {
        for (String kaynak : KAYNAKLAR) {
            AkIlce ilce1 = ac(intent(AkIlce.class, "kaynak", kaynak, "gorev", "WORLD", "itemid", "34", "sayfano", "1", "sonsayfa", "2"));
            assertEquals("Districts (1/2)", baslik(ilce1));
            assertEquals(20, liste(ilce1).getCount());
            ilce1.findViewById(R.id.butonc).performClick();
            AkIlce ilce2 = ac(sonraki(AkIlce.class));
            assertEquals(2, liste(ilce2).getCount());
            // Row 1 of the second district page is Uskudar, id 1022 in city 34.
            assertEquals("Uskudar", satir(liste(ilce2), 1));
            tikla(liste(ilce2), 1);
            Intent i = sonraki(Ads.class);
            assertEquals(kaynak, i.getStringExtra("kaynak"));
            assertEquals("1022", i.getStringExtra("itemid"));
            assertEquals("34", i.getStringExtra("itemsehirid"));
            assertEquals("1", i.getStringExtra("ilcesayisi"));
        }
    }

    @Test
    public void offlineACityOrDistrictTapOnlyShowsANotice() throws Exception {
        AkSehir sehir = ac(intent(AkSehir.class, "kaynak", "diyanet", "gorev", "WORLD", "itemid", "2", "sayfano", "1", "sonsayfa", "2"));
        AkIlce ilce = ac(intent(AkIlce.class, "kaynak", "semerkand", "gorev", "WORLD", "itemid", "34", "sayfano", "1", "sonsayfa", "2"));
        // With no active network, taps must only show the notice. Clearing the started-activity
        // queue first lets the final assertNull see just these taps.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app()).clearNextStartedActivities();
        tikla(liste(sehir), 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Reset so the second assertion cannot pass on the first tap's toast.
        ShadowToast.reset();
        tikla(liste(ilce), 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backOnTheSingleCountryCityListAsksToQuit() throws Exception {
        // In the TEKULKE mode the back button asks to quit, and its yes button calls System.exit,
        // which cikti catches.
        AkSehir sehir = ac(intent(AkSehir.class, "kaynak", "diyanet", "gorev", "TEKULKE", "itemid", "2", "sayfano", "1", "sonsayfa", "2"));
        sehir.findViewById(R.id.butona).performClick();
        assertTrue(cikti(() -> dugme(EVET)));
    }
}
