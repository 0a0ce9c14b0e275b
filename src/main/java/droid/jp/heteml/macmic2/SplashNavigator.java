/*
 * Runnable that leaves the splash screen. It starts CTopen when LibroApp reports isPlayLicensed()
 * as true and Up otherwise, then calls finish() on the splash.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;

final class SplashNavigator implements Runnable {
	final Splash splash;

	SplashNavigator( final Splash appSplash ) {
		splash = appSplash;
	}

	@Override
	public final void run() {
		final Intent launchStartup;
		if ( ( (LibroApp) splash.getApplication()).isPlayLicensed() ) {
			launchStartup = new Intent( splash.getApplication(), CTopen.class );
		} else {
			launchStartup = new Intent( splash.getApplication(), Up.class );
		}

		splash.startActivity( launchStartup );

		splash.finish();
	}
}
