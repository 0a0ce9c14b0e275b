/*
 * Checks the launch path. The splash sends the install to Up or to CTopen depending on the stored
 * "playLicense" preference. Up's dialog either quits or opens the store page. The licence
 * callbacks either offer only quit, or record the licence and move on to CTopen. Each test builds
 * a fresh activity and runs the main looper so that posted work runs.
 */
package droid.jp.heteml.macmic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launchSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Three seconds passes the splash's 2000 ms delay, so its navigator has run and finished
        // the splash.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsAnUnlicensedInstallToUp() {
        // With no stored preference the install counts as unlicensed.
        assertEquals(Up.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void splashSendsALicensedInstallToCTopen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("playLicense", true).commit();
        assertEquals(CTopen.class.getName(), launchSplash().getComponent().getClassName());
    }

    private AlertDialog upDialog() {
        // Lets Up's posted work run so that its dialog is showing.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void upRefusesAndQuitFinishes() {
        Up up = Robolectric.buildActivity(Up.class).setup().get();
        AlertDialog dialog = upDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(up.isFinishing());
        // Quitting must start nothing and only finish.
        assertEquals(null, shadowOf(up).getNextStartedActivity());
    }

    @Test
    public void buyOpensTheStorePageAndFinishes() {
        Up up = Robolectric.buildActivity(Up.class).setup().get();
        upDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(up).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the package name.
        assertEquals("market://details?id=droid.jp.heteml.macmic2", store.getDataString());
        assertTrue(up.isFinishing());
    }

    @Test
    public void checkErrorOffersOnlyQuit() {
        Up up = Robolectric.buildActivity(Up.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Uses a fresh callback on the same Up; after c() the latest dialog must have its positive
        // button hidden, leaving only quit.
        new LicenseCallback(up, (byte) 0).c();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(up.isFinishing());
    }

    @Test
    public void anAllowedLicenceIsRecordedAndOpensCTopen() {
        Up up = Robolectric.buildActivity(Up.class).setup().get();
        // After a() the app must report the licence, and Up must hand over to CTopen and finish.
        new LicenseCallback(up, (byte) 0).a();
        assertTrue(((LibroApp) up.getApplication()).isPlayLicensed());
        assertEquals(CTopen.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertTrue(up.isFinishing());
    }
}
