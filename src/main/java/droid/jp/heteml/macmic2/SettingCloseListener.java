/*
 * Click listener that calls finish() on the held Setting and then overrides the transition with
 * the bottom slide animations.
 */
package droid.jp.heteml.macmic2;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	final Setting settings;
	
	SettingCloseListener ( final Setting setting ) {
		settings = setting;
	}
	
	@Override
	public final void onClick ( final View button ) {
		settings.finish();
		settings.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
	}
}
