/*
 * Looks up the current answer in QuizWheelPanel.answers by indexOf and passes that index, or -1 if
 * absent, to the wheel.
 */
package droid.jp.heteml.macmic2;

final class WheelScrollToAnswer implements Runnable {
	final WheelTouchListener owner;

	WheelScrollToAnswer ( final WheelTouchListener listener ) {
		owner = listener;
	}

	@Override
	public final void run ( ) {
		QuizWheelPanel.wheel.a( QuizWheelPanel.answers.indexOf(owner.panel.quizView.getCurrentAnswer()), true );
	}
}
