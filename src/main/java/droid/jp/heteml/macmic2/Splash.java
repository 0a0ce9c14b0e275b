package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the splash, then SplashNavigator opens the next screen.
 */
public class Splash extends Activity {
	private static final int SPLASH_DELAY = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new SplashNavigator(this), SPLASH_DELAY);
	}
}
