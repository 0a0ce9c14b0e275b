/*
 * Hosts a quiz answer picker built on a WheelView inside a caller-supplied FrameLayout. setupWheel
 * must run first to store the screen size, the panel and the static wheel. showQuiz then builds a
 * QuizView and, if it has questions, fills the wheel with the shuffled question titles plus a
 * trailing "Answer" item; otherwise it hides the panel. The wheel, the answer list and the center
 * drawables are static and are read directly by WheelTouchListener, WheelScrollToAnswer and
 * WheelCenterReset, so a second instance replaces them for all of those.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

public final class QuizWheelPanel extends LinearLayout {
	/**
	 * Static and shared; null until setupWheel runs.
	 */
	static WheelView wheel;

	QuizView quizView;
	LibroApp app;

	static int wrongCenter = R.drawable.center_red;
	static int rightCenter = R.drawable.center_blue;
	static int normalCenter = R.drawable.center_normal;

	/**
	 * Labels in wheel order; after showQuiz the final element is "Answer", so its index is size()
	 * - 1.
	 */
	static ArrayList<String> answers;
	
	private static Context context;
	private static FrameLayout panel;

	private static int screenWidth;
	private static int screenHeight;
	private static boolean panelHidden;

	public QuizWheelPanel( final Context appContext ) {
		super( appContext );

		context = appContext;
        panelHidden = false;
	}

	// Switches visibility of the panel.
	public static final void togglePanel ( ) {
		if ( panelHidden == true )
			panel.setVisibility(VISIBLE);
		else
			panel.setVisibility(GONE);

		panelHidden = ! panelHidden;
	}

	// Builds the wheel inside the given panel.
	public final void setupWheel ( final FrameLayout quizPanel, final int width, final int height ) {
		screenWidth = width;
		screenHeight = height;
		
		panel = quizPanel;
		panel.setVisibility(VISIBLE);

		// Grey frame holding the wheel.
		final FrameLayout wheelLayout = new FrameLayout( context );
		wheelLayout.setPadding(5, 5, 5, 5);
		wheelLayout.setBackgroundColor(Color.rgb(204, 204, 204));
		
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		// The bottom margin is 64 units of a 640-high design, the same height ToolbarView gives
		// its kind-3 bar; a 1280-pixel-high screen gives 128 pixels.
		layoutParams.setMargins(0, 0, 0, 64 * height / 640);
		layoutParams.gravity = Gravity.BOTTOM;
		panel.setLayoutParams(layoutParams);

		panel.addView(wheelLayout);

		wheel = new WheelView( context );
		wheel.setOnTouchListener( new WheelTouchListener( this ) );
		wheel.a(normalCenter);
		// An adapter over one empty string is set first; showQuiz later sets one built from the
		// quiz titles.
		wheel.a(new WheelTextAdapter(context, new String[]{""}));
		wheel.a();
		wheel.f();
		wheelLayout.addView(wheel);
	
	}
	
	public final void showQuiz( final FrameLayout quizPanel, final AssetDatabaseHelper assetSource, final String imageNo ) {
		quizView = new QuizView( context, app );
		// A new QuizView replaces any earlier one on every call, and isReady below reads this new
		// instance.
		quizView.layoutQuiz( 1, quizPanel, screenWidth, screenHeight );
		quizView.setSource( assetSource, imageNo );
		quizView.loadQuestions();

		if ( this.isReady() ) {
			answers = quizView.getQuestionTitles();
			// Image "260" gets one extra choice from resources.
			if ("260".equals(imageNo)) {
				answers.add(this.getResources().getString(R.string.quiz_wheel_addin));
			}
			// Shuffling happens before "Answer" is appended, so that entry stays last, which
			// WheelTouchListener checks by index.
			Collections.shuffle(answers);
			answers.add("Answer");
			String[] items = new String[answers.size()];
			items = answers.toArray(items);
			WheelTextAdapter adapter = new WheelTextAdapter(context, items);
			adapter.setLeftAligned();
			adapter.applyItemStyle();
			wheel.a(adapter);
			wheel.a(0, true);
		} else if (panel.isShown()) {
			togglePanel();
		}
	}

	public final void setApp ( final LibroApp application ) {
		app = application;
	}
	/**
	 * quizView is created in showQuiz, so this must not be called before it.
	 */
	public final boolean isReady ( ) {
		return this.quizView.hasQuestions();
	}
}
