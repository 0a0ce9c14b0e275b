/*
 * Shows one of five information pages, each a tall image scaled to the screen width inside a
 * scroll view. A row of five buttons tagged "info-0" to "info-4" uses this activity as its touch
 * listener. A press parses the tag's number and shows that page, scrolled back to the top. Page 0
 * is shown when the screen opens.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Info extends Activity implements View.OnTouchListener {

	private int screenWidth, designWidth;

	/**
	 * Indexed by page number, in the same order as the button images built in onCreate.
	 */
	int[] backgroundImages = {
			R.drawable.infoback_1, R.drawable.infoback_2, R.drawable.infoback_3,
			R.drawable.infoback_4, R.drawable.infoback_5
	};

	private void showInfoImage(final int infoNum) {

		final ImageView iv = (ImageView) findViewById(R.id.imageView1);

		final BitmapFactory.Options option = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the image's width and height are read into option; no
		// bitmap is kept.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), backgroundImages[infoNum], option);

		// Scales to fill the screen width, e.g. a 960-wide, 1600-high image on a 720-wide screen
		// gives 0.75 and a 1200-pixel-high view.
		final float ratio = (float) screenWidth / option.outWidth;
		final Matrix matrix = new Matrix();
		matrix.setScale(ratio, ratio);
		iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (option.outHeight * ratio)));
		// The old page is cleared before the new matrix and image are set.
		iv.setImageDrawable(null);

		iv.setScaleType(ImageView.ScaleType.MATRIX);
		iv.setImageMatrix(matrix);
		iv.setImageResource(backgroundImages[infoNum]);

		final ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
		sv.smoothScrollTo(0, 0);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		LibroApp app = ((LibroApp) getApplication());
		screenWidth = app.getScreenWidth();

		// The bar height is scaled by the screen width, not the height.
		designWidth = 960;

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(64 * screenWidth) / designWidth);

		final LinearLayout ll = (LinearLayout) findViewById(R.id.barbg);
		ll.setLayoutParams(lp);

		int[] infoResourceID = {
				R.drawable.info1, R.drawable.info2, R.drawable.info3,
				R.drawable.info4, R.drawable.info5
		};

		// 5ページ分のボタンを作成
		for (int c = 0; c < 5; c++) {

			// Square buttons of 60 design pixels, e.g. 45 on a 720-wide screen; both sides use
			// width so they stay square.
			int width = (60 * screenWidth) / designWidth;
			int height = (60 * screenWidth) / designWidth;

			int resId = infoResourceID[c];

			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height);

			buttonParams.gravity = Gravity.CENTER_VERTICAL;
			if (c > 0) {
				buttonParams.leftMargin = (20 * screenWidth) / designWidth;
			} else {
				// 先頭のボタンは左マージンを広めに
				buttonParams.leftMargin = (50 * screenWidth) / designWidth;
			}
			final Button b = new Button(getApplicationContext());
			b.setBackgroundResource(resId);
			b.setLayoutParams(buttonParams);
			// onTouch reads the page number back from this tag.
			b.setTag("info-" + c);
			((LinearLayout) findViewById(R.id.buttonline)).addView(b);
			b.setOnTouchListener(this);
		}

		((Button) findViewById(R.id.close)).setOnClickListener(new InfoCloseClickListener(this));

		showInfoImage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		final ImageView iv = (ImageView) findViewById(R.id.imageView1);
		iv.setImageDrawable(null);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_DOWN) {

			// "info-3".split("-")[1] is "3", so page 3 is shown.
			int num = Integer.parseInt(((String) v.getTag()).split("-")[1]);

			showInfoImage(num);
		}
		// Every touch is consumed, so only ACTION_DOWN changes the page.
		return true;
	}
}
