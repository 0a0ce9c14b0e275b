/*
 * Slides the menu container shut on any touch, leaving 44/960 of the screen width showing (x =
 * -916 on a 960-pixel screen), and shows the open-tab image.
 */
package droid.jp.heteml.macmic2;

import android.view.MotionEvent;
import android.view.View;

final class SlideCloseListener implements View.OnTouchListener
{
	public final boolean onTouch(View v, MotionEvent event)
	{
		slider.slideContainer.slideTo(-slider.app.getScreenWidth() + slider.app.getScreenWidth() * 44 / 960);
		slider.tabLayout.setBackgroundResource(R.drawable.tab_open_new);
		slider.tabLayout.refreshDrawableState();
		return false;
	}

	SlideCloseListener(Menu_4_slider slider)
	{
		this.slider = slider;
	}

	private final Menu_4_slider slider;
}
