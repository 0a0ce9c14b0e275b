package droid.jp.heteml.macmic2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app as after a licensed start: CTopen opened the databases and the data is unpacked. */
final class Data {
    static LibroApp ready() {
        LibroApp app = (LibroApp) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(CTopen.class).setup();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new UnzipTask(app.getExternalFilesDir("").getPath(), System.getProperty("obb.path"),
                new Handler(Looper.getMainLooper())).execute();
        ShadowLooper.idleMainLooper();
        return app;
    }

    /** Taps view and tells which screen it started, with its "param" ("finish", "nothing"). */
    static String started(Activity from, View view) {
        tap(view);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return from.isFinishing() ? "finish" : "nothing";
        String name = next.getComponent().getShortClassName().replace(".", "");
        return next.hasExtra("param") ? name + " " + next.getExtras().get("param") : name;
    }

    /** A finger's press at (x, y) on view. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Press and release in the middle of view. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper();
    }
}
