/*
 * Cycles the slide menu through three positions on each touch of its tab, choosing by the
 * container's current x. From closed (all but 44/960 of the width off screen) it opens to 53% of
 * the width. From 0 it goes to closed, and from anywhere else it goes to 0.
 */
package droid.jp.heteml.macmic2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class SlideToggleListener implements View.OnTouchListener
{
	public final boolean onTouch(View v, MotionEvent event)
	{
		final int screen_width = slider.app.getScreenWidth();
		final int screen_height = slider.app.getScreenHeight();

		// Positions are compared exactly. On a 960-pixel screen, successive taps go -916, 508, 0,
		// -916, with 508 handled by the last branch.
		if (slider.slideContainer.getX() == -screen_width + screen_width * 44 / 960)
		{
			slider.slideContainer.slideTo(screen_width * 53 / 100);
		}
		else if (slider.slideContainer.getX() == 0.0F)
		{
			slider.slideContainer.slideTo(-screen_width + screen_width * 44 / 960);
			v.setBackgroundDrawable(null);
			v.setBackgroundResource(R.drawable.tab_open_new);
			v.refreshDrawableState();
			// The tab size is scaled from a 960x640 layout, where it is 44 by 93 pixels.
			LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(screen_width * 44 / 960, screen_height * 93 / 640);
			v.setLayoutParams(args);
		}
		else
		{
			slider.slideContainer.slideTo(0);
			v.setBackgroundDrawable(null);
			v.setBackgroundResource(R.drawable.tab_close_new);
			v.refreshDrawableState();
			LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(screen_width * 44 / 960, screen_height * 93 / 640);
			v.setLayoutParams(args);
		}
		return false;
	}

	SlideToggleListener(Menu_4_slider slider)
	{
		this.slider = slider;
	}

	private final Menu_4_slider slider;
}
