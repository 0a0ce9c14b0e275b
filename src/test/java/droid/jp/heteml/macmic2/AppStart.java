/*
 * Walks the app's start chain under Robolectric. Starting from the launch intent, it builds and
 * fully sets up each activity and saves its screen. It then runs the main looper for three
 * seconds, records any newly showing dialog, and follows whatever activity that screen started.
 * The loop ends when a screen starts nothing, so the printout and the numbered screenshots trace
 * the path the launched app takes.
 */
package droid.jp.heteml.macmic2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android does: the manifest's launcher, through LibroApp.
 * Each screen and dialog that shows is printed and drawn to target/screens/start/NN-name.png. Not a test
 * of its own: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Counts the saved images so file names are numbered in order; the third one gets 03.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Dialog shown = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Activity: " + screen.getSimpleName());
            save(activity.getWindow().getDecorView(), screen.getSimpleName());
            // Lets the splash delay and the licence check's answer pass.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog on later screens, so shown stops the
            // same dialog from being reported twice.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("Dialog: " + (message == null ? dialog : message.getText())
                        + (dialog instanceof AlertDialog ? buttons((AlertDialog) dialog) : ""));
                save(dialog.getWindow().getDecorView(), screen.getSimpleName() + "-dialog");
            }
            // A null intent, or one with no component such as the store's view intent, ends the
            // walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static String buttons(AlertDialog dialog) {
        StringBuilder sb = new StringBuilder();
        // Lists only the positive and negative buttons, and only the visible ones; a dialog with
        // its positive button gone lists just the negative one.
        for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
            if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
                sb.append(" [").append(dialog.getButton(which).getText()).append("]");
            }
        }
        return sb.toString();
    }

    private void save(View view, String name) throws IOException {
        // The third shot of Splash is saved as "start/03-Splash".
        File file = Screens.save(view, String.format("start/%02d-%s", ++shot, name));
        System.out.println("  screenshot: " + file.getPath());
    }
}
