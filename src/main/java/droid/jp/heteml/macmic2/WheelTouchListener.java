/*
 * Touch handler that judges a wheel choice on release. ACTION_DOWN arms it, and the next
 * ACTION_UP, each passing the wheel's a(y) check, does one of two things. On the last "Answer"
 * index it schedules WheelScrollToAnswer after 100 ms. Otherwise it checks the title with
 * quizView.isCorrect, sets the right or wrong center drawable, plays a sound and schedules
 * WheelCenterReset after 800 ms.
 */
package droid.jp.heteml.macmic2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class WheelTouchListener implements View.OnTouchListener {
	final QuizWheelPanel panel;
	private boolean touchArmed = false; //Set to true on ACTION_DOWN on wheel
	
	final Runnable centerTask;
	final Runnable scrollTask;

	WheelTouchListener ( final QuizWheelPanel quizPanel ) {
		panel = quizPanel;
		centerTask = new WheelCenterReset(this);
		scrollTask = new WheelScrollToAnswer(this);
	}

	@Override
	public final boolean onTouch( final View v, final MotionEvent event ) {

		if ( QuizWheelPanel.wheel.a( event.getY() ) == true ) {
			if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				touchArmed = true;
			
			} else if ( event.getAction() == MotionEvent.ACTION_UP && touchArmed) {
				// The last item is "Answer": scroll the wheel to the correct one.
				if ( QuizWheelPanel.wheel.e() == QuizWheelPanel.answers.size() - 1) {					
					new Handler().postDelayed( scrollTask, 100 );
					
				} else {
					if ( panel.quizView.isCorrect(QuizWheelPanel.answers.get(QuizWheelPanel.wheel.e())) ) {
						QuizWheelPanel.wheel.a( QuizWheelPanel.rightCenter );
						panel.app.playOkSound();
					
					} else {
						QuizWheelPanel.wheel.a( QuizWheelPanel.wrongCenter );
						panel.app.playNgSound();

					}
					
					new Handler().postDelayed( centerTask, 800 );
					
				}
				// Disarming after each judged release means a later ACTION_UP without a fresh
				// ACTION_DOWN does nothing.
				touchArmed = false;
			}
		}
		
		// Returning false leaves every event to the view's own onTouchEvent.
		return false;
	}
}
