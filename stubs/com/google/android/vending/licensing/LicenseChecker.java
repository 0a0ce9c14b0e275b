/*
 * Stand-in for the store's licence server and its checker. There is no licence server here, so
 * every check is refused: the callback's b() (not licensed) runs on the main thread after the call
 * returns, as a real asynchronous answer would.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.vending.a.t;

public class LicenseChecker {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, t policy, String publicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.b();
            }
        });
    }

    /** Drops an answer that has not been delivered yet. */
    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
