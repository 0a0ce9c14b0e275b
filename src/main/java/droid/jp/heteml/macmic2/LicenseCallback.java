/*
 * Takes the result of a check for the Up activity through three callbacks. Each callback does
 * nothing once the activity is finishing, so no screen or dialog starts on a closing activity. b
 * and c show dialog 0 and dialog 1.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;

import com.google.android.vending.a.m;

final class LicenseCallback implements m {
    final Up activity;

    private LicenseCallback(final Up up) {
        this.activity = up;
    }

    LicenseCallback(final Up up, final byte b) {
        this(up);
    }

    // Check passed: continue to CTopen.
    @Override
    public final void a() {
        if (!this.activity.isFinishing()) {
            ((LibroApp) this.activity.getApplication()).acceptPlayLicense();
            final Intent intent = new Intent(this.activity.getApplication(), CTopen.class);
            this.activity.startActivity(intent);
            // Finishing Up takes it off the back stack, so going back from CTopen does not return
            // to it.
            this.activity.finish();
        }
    }

    @Override
    public final void b() {
        if (!this.activity.isFinishing()) {
            this.activity.showDialog(0);
        }
    }

    @Override
    public final void c() {
        if (!this.activity.isFinishing()) {
            this.activity.showDialog(1);
        }
    }
}
