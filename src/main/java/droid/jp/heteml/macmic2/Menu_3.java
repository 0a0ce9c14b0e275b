/*
 * Shows a chapter's images as a grid of thumbnail buttons and opens the slider viewer when one is
 * released. onCreate queries the images for the p_code in "param" from one database. It looks up
 * each thumbnail's picture by a derived name in a second database and has the app decode it. Each
 * button carries its image's sid as a tag, which onTouch forwards to the slider. Both databases
 * are closed once the grid is built, and the activity itself is every button's touch listener.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Images of the chapter whose p_code is in the "param" extra, as thumbnails in image_code order;
 * a thumbnail opens Menu_4_slider at that image.
 */
public class Menu_3 extends Activity implements View.OnTouchListener {
	/**
	 * Thumbnails per row: 16 images fill rows of 5, 5, 5 and 1.
	 */
	private static final int COLUMNS = 5;

	LibroApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_3);
		app = (LibroApp)getApplication();

		final int screenWidth = app.getScreenWidth();
		final int screenHeight = app.getScreenHeight();
		final FrameLayout flBg = (FrameLayout) findViewById(R.id.bg);
		flBg.setBackgroundResource(R.drawable.ui_01_baseback);

		final LinearLayout thumbs = (LinearLayout) findViewById(R.id.thumbs);
		// Stays null until the first image, where i is 0, so a row always exists before any button
		// is added to it.
		LinearLayout row = null;

		final SQLiteDatabase libroDB = LibroApp.libroDb.getReadableDatabase();
		final SQLiteDatabase photosDB = LibroApp.picDb.getReadableDatabase();
		final Cursor images = libroDB.query("images", new String[] { "sid", "filename" },
				"p_code=?", new String[] { String.valueOf(getIntent().getExtras().getInt("param")) },
				null, null, "image_code");
		for (int i = 0; images.moveToNext(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(this);
				thumbs.addView(row);
			}
			// The thumbnail's pic row is named after the normalized file name.
			String fname = images.getString(1).replace("-", "_").toLowerCase() + "_サムネール";
			Cursor pic = photosDB.query("pic", new String[] { "r" }, "f=?", new String[] { fname },
					null, null, null);
			pic.moveToFirst();
			// The r column holds the stored picture that loadPicture turns into the thumbnail
			// bitmap.
			Bitmap bmp = app.loadPicture(pic.getString(0));
			pic.close();

			Button btn = new Button(this);
			// Uses the same 960x640 scaling as the other menus, applied to the thumbnail's own
			// size, with 16 design pixels of right and bottom margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bmp.getWidth() * screenWidth / 960, bmp.getHeight() * screenHeight / 640);
			lp.rightMargin = 16 * screenWidth / 960;
			lp.bottomMargin = 16 * screenHeight / 640;
			btn.setLayoutParams(lp);
			btn.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
			// The sid is read back in onTouch and sent as the slider's "param".
			btn.setTag(images.getString(0));
			btn.setOnTouchListener(this);
			row.addView(btn);
		}
		images.close();
		libroDB.close();
		photosDB.close();

		ToolbarTouchListener.addToolbar(this, flBg, screenWidth, screenHeight);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new BackgroundReleaser(findViewById(R.id.bg));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BitmapDrawable bgimg = (BitmapDrawable)v.getBackground();
			// A press darkens the art by drawing translucent black over its opaque pixels.
			bgimg.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(bgimg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable bgimg = (BitmapDrawable)v.getBackground();
			// DST_IN with opaque black keeps the art's pixels as they are, which replaces the
			// press tint.
			bgimg.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(bgimg);

			app.playMoveSound();
			Intent intent = new Intent();
			intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Menu_4_slider");
			// The image's sid; no "mode", so the slider shows plain pictures.
			intent.putExtra("param", (String) v.getTag());
			startActivity(intent);
		}
		// Returning false leaves the event to the button's own touch handling as well.
		return false;
	}
}
