package droid.jp.heteml.macmic2;

// Restores the normal center drawable after an answer was judged.
final class WheelCenterReset implements Runnable {
	final WheelTouchListener owner;

	WheelCenterReset ( final WheelTouchListener listener ) {
		owner = listener;
	}

	@Override
	public final void run ( ) {
		// Runs 800 ms after a judgement and restores the neutral center.
		QuizWheelPanel.wheel.a( QuizWheelPanel.normalCenter );
	}
}
