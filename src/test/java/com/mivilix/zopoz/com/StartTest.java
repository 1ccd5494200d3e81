/*
 * Checks that Splash opens AnaAk with diyanet and WORLD while no favourite exists, and opens
 * Favoriler once one is stored.
 */
package com.mivilix.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Ortak {

    @Test
    public void splashOpensTheDefaultScreenThenFavouritesOnceOneIsStored() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // Waits until Splash has started a screen.
        bekle(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent ana = sonraki(AnaAk.class);
        assertEquals("diyanet", ana.getStringExtra("kaynak"));
        assertEquals("WORLD", ana.getStringExtra("gorev"));

        new DBHelper(app()).createDataBase();
        Post p = ac(post("diyanet", "6", "1101", "Cankaya", "1"));
        // Confirming the add dialog stores the favourite; the exit it causes is caught.
        p.findViewById(R.id.butond).performClick();
        cikti(() -> dugme(EVET));
        // Cleared so that the second Splash's start is the one checked.
        shadowOf(app()).clearNextStartedActivities();

        Robolectric.buildActivity(Splash.class).setup();
        bekle(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("diyanet", sonraki(Favoriler.class).getStringExtra("kaynak"));
    }
}
