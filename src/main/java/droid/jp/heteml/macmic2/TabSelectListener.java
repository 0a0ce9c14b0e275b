/*
 * Switches the slider's mode when one of its screen buttons is pressed. The touched button,
 * matched by tag, is tinted and its modeFlags entry set to 1, while every other button is untinted
 * and cleared. If this choice differs from the previous mode, the overlays for the new mode are
 * set up and the pages are rebuilt. All touches are consumed.
 */
package droid.jp.heteml.macmic2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class TabSelectListener implements View.OnTouchListener
{
	TabSelectListener(Menu_4_slider slider)
	{
		this.slider = slider;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int old_flag = 0, now_flag = 0;
			// The last set flag marks the previous mode, and old_flag stays 0 when none is set.
			// modeFlags needs an entry for each button.
			for (int i = 0; i < slider.screenButtons.size(); i++){
				if (slider.modeFlags[i] > 0) old_flag = i;
			}
			for (int i = 0; i < slider.screenButtons.size(); i++){
				BitmapDrawable drawable = (BitmapDrawable) slider.screenButtons.get(i).getBackground();
				if (v.getTag().equals(slider.screenButtons.get(i).getTag())){
					drawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
					if (old_flag != i) now_flag = 1;
					slider.modeFlags[i] = 1;
				} else {
					// Black is opaque, so DST_IN leaves the bitmap unchanged, removing any earlier
					// tint.
					drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN));
					slider.modeFlags[i] = 0;
				}
				slider.screenButtons.get(i).setBackgroundDrawable(drawable);
			}
			if (now_flag > 0){
				slider.app.playClickSound();
				// Mode 0 removes every overlay; modes 1, 2 and 3 add the slide menu, quiz bar or
				// question wheel, each clearing the other two.
				if (slider.modeFlags[1] > 0) {
					Menu_4_slider.clearQuestionWheel(slider);
					Menu_4_slider.clearQuizBar(slider);
					slider.setupSlideMenu();
				} else if (slider.modeFlags[0] > 0){
					Menu_4_slider.clearQuestionWheel(slider);
					Menu_4_slider.clearQuizBar(slider);
					Menu_4_slider.removeSlideMenu(slider);
				} else if (slider.modeFlags[2] > 0){
					Menu_4_slider.clearQuestionWheel(slider);
					Menu_4_slider.removeSlideMenu(slider);
					Menu_4_slider.showQuizBar(slider);
				} else if (slider.modeFlags[3] > 0){
					Menu_4_slider.clearQuizBar(slider);
					Menu_4_slider.removeSlideMenu(slider);
					Menu_4_slider.showQuestionWheel(slider);
				}
				// ページ位置の初期化
				int curindex = slider.currentIndex;
				// currentIndex is saved and put back around the reload so the same page stays
				// shown.
				Menu_4_slider.reloadPages(slider, slider.getParam());
				slider.currentIndex = curindex;
				// 画面に設定
				Menu_4_slider.refreshPages(slider);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			return true;
		}
		return true;
	}

	private final Menu_4_slider slider;
}
