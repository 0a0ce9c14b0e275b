/*
 * Touch listener for answer buttons. On press it tints the button's bitmap background; 800 ms
 * after release, ColorResetTask clears the tint. The button number comes from the view tag and is
 * compared with owner.quizView.getCurrentScore(). An equal number gives a blue tint and the OK
 * sound. Button 14 darkens itself and tints the button at index score - 1 in
 * AnswerPanel.answerButtons. Any other number gives a red tint and the NG sound. pressedView is
 * the state shared with ColorResetTask, so it is set before the delayed task is posted.
 */
package droid.jp.heteml.macmic2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

// Tints answer buttons while they are touched.
final class ButtonTouchListener implements View.OnTouchListener {
	/**
	 * Written on each release and read by ColorResetTask when its delay expires.
	 */
	View pressedView;

	final Runnable resetTask;

	final AnswerPanel owner;

	ButtonTouchListener ( final AnswerPanel answerView ) {
		owner = answerView;
		resetTask = new ColorResetTask( this );
	}

	@Override
	public final boolean onTouch ( final View v, final MotionEvent event ) {
		// The number after the dash in the tag identifies the button.
		final int answer = Integer.parseInt(((String) v.getTag()).split("-")[1]);
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			BitmapDrawable bd = (BitmapDrawable) v.getBackground();
			if (answer == owner.quizView.getCurrentScore()) {
				bd.setColorFilter(new PorterDuffColorFilter(0x770000ff, PorterDuff.Mode.SRC_ATOP));
				owner.app.playOkSound();
			} else if (answer == 14) { // Button 14 shows which answer is correct.
				bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
				// The correct button is taken at index getCurrentScore() - 1, so a score of 1 maps
				// to the first element of answerButtons.
				BitmapDrawable correctBd = (BitmapDrawable) ((Button) AnswerPanel.answerButtons.get( owner.quizView.getCurrentScore() - 1 )).getBackground();
				correctBd.setColorFilter(new PorterDuffColorFilter(0x770000ff, PorterDuff.Mode.SRC_ATOP));
				((Button) AnswerPanel.answerButtons.get( owner.quizView.getCurrentScore() - 1 )).setBackgroundDrawable(correctBd);
				
			} else {
				bd.setColorFilter(new PorterDuffColorFilter(0x77ff0000, PorterDuff.Mode.SRC_ATOP));
				owner.app.playNgSound();
			}
			v.setBackgroundDrawable(bd);
			
				
		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			if (answer == 14) {
				BitmapDrawable bd = (BitmapDrawable) v.getBackground();
				// DST_IN with opaque black keeps the destination pixels as they are, which drops
				// the darkening applied on press.
				bd.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
				v.setBackgroundDrawable(bd);
				// For button 14 the delayed reset targets the correct-answer button instead,
				// because button 14 itself was already cleared just above.
				pressedView = (View) AnswerPanel.answerButtons.get(owner.quizView.getCurrentScore() - 1);
			} else {
				pressedView = v;
			}
			// Each release posts on a new Handler. If two releases fall within 800 ms, both runs
			// read the latest pressedView.
			new Handler().postDelayed(resetTask, 800);
		}

		// Returning false lets the view's own touch handling still receive the event.
		return false;
	}
}
