/*
 * Forwards every shared-preference change, with its preferences object and changed key, to
 * Setting.updateSound, which decides which keys matter.
 */
package droid.jp.heteml.macmic2;

import android.content.SharedPreferences;

final class SettingPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final Setting settings;
	
	SettingPreferenceListener ( final Setting setting ) {
		settings = setting;
	}
	
	@Override
	public final void onSharedPreferenceChanged ( final SharedPreferences prefs, final String key ) {
		settings.updateSound(prefs, key);
	}
}
