package com.mivilix.zopoz.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import example.VakitSunucusu;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the server stand-in, starting screens as Android does, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ortak {

    @BeforeClass
    public static void sunucu() throws Exception {
        VakitSunucusu.baslat();
    }

    /** The device's clock reads about noon, so that no test meets midnight unless it sets that. */
    @Before
    public void ogle() {
        saat(12 * 60);
    }

    @After
    public void saatiGeriAl() {
        TimeZone.setDefault(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    static <T extends Activity> T ac(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> sinif = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(sinif, intent).setup().get();
    }

    static NotificationManager bildirimler() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Intent intent(Class<?> sinif, String... ekler) {
        Intent i = new Intent(app(), sinif);
        for (int k = 0; k < ekler.length; k += 2) {
            i.putExtra(ekler[k], ekler[k + 1]);
        }
        return i;
    }

    /** The next started screen of that class; screens of other classes before it are passed over. */
    static Intent sonraki(Class<?> sinif) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(sinif.getName())) {
                return i;
            }
        }
        throw new AssertionError(sinif.getSimpleName() + " was not started");
    }

    static void bekle(BooleanSupplier hazir) throws InterruptedException {
        for (int k = 0; k < 500 && !hazir.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hazir.getAsBoolean());
    }

    static void tikla(ListView liste, int sira) {
        liste.performItemClick(liste.getAdapter().getView(sira, null, liste), sira, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the latest dialog's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void dugme(int hangi) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(hangi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int EVET = DialogInterface.BUTTON_POSITIVE;

    /** Runs the step; true when the app called System.exit in it, which is kept from ending the JVM. */
    static boolean cikti(Runnable adim) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            adim.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Sets the device's zone so that its clock reads about that minute of the day. */
    static void saat(int dakika) {
        long fark = Math.floorMod(dakika - System.currentTimeMillis() / 60000 % 1440 + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", fark < 0 ? "-" : "+", Math.abs(fark) / 60, Math.abs(fark) % 60)));
    }

    /** Opens Vkt for the place and returns the Post intent it builds from the server's answer. */
    static Intent post(String kaynak, String sehirid, String ilceid, String isim, String ilcesayisi) throws Exception {
        final Vkt vkt = ac(intent(Vkt.class, "kaynak", kaynak, "gorev", "WORLD", "itemid", ilceid,
                "itemisim", isim, "itemsehirid", sehirid, "ilcesayisi", ilcesayisi));
        bekle(() -> vkt.adapter != null);
        return sonraki(Post.class);
    }
}
