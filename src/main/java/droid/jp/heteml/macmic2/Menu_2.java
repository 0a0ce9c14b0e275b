/*
 * Builds a screen of chapter buttons for one section. It reads the section number from the "param"
 * extra, queries the chapters table for that section in p_code order, and adds one button per row
 * to the btn_l column. Each button has a Menu2ItemTouchListener that holds that chapter's p_code.
 * Sizes are scaled from a 960x640 design to the screen size the app reports, and the shared
 * toolbar is added last.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Chapters of the section in the "param" extra, one button each; a button opens Menu_3 with its
 * chapter's p_code.
 */
public class Menu_2 extends Activity {
	LibroApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_1);
		app = (LibroApp)getApplication();

		final int screenWidth = app.getScreenWidth();
		final int screenHeight = app.getScreenHeight();
		final FrameLayout flBg = (FrameLayout) findViewById(R.id.bg);
		flBg.setBackgroundResource(R.drawable.ui_01_baseback);

		// Decoded only to read the button art's size, since each button loads the resource as its
		// own background.
		final Bitmap tmp = BitmapFactory.decodeResource(getResources(), R.drawable.ui_02_button);
		final LinearLayout btnL = (LinearLayout)findViewById(R.id.btn_l);

		final SQLiteDatabase db = LibroApp.libroDb.getReadableDatabase();
		final Cursor c = db.query("chapters", new String[] { "p_code", "title", "title_en" },
				"section=?", new String[] { String.valueOf(getIntent().getExtras().getInt("param")) },
				null, null, "p_code");
		while (c.moveToNext()) {
			Button btn = new Button(this);
			// Scales from a 960x640 design: art 300 px wide on a 1920 px wide screen gets
			// 300*1920/960 = 600 px. Multiplying before dividing keeps integer precision.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tmp.getWidth() * screenWidth / 960, tmp.getHeight() * screenHeight / 640);
			lp.bottomMargin = 12 * screenHeight / 640;
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.ui_02_button);
			// Column 1 is title and column 2 is title_en, so the label follows the app's language.
			btn.setText(c.getString(app.isJapanese() ? 1 : 2));
			btn.setOnTouchListener(new Menu2ItemTouchListener(this, c.getInt(0)));
			btnL.addView(btn);
		}
		c.close();
		db.close();

		ToolbarTouchListener.addToolbar(this, flBg, screenWidth, screenHeight);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new BackgroundReleaser(findViewById(R.id.bg));
	}
}
