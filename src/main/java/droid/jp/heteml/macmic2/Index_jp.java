/*
 * Shows an index keypad built from the distinct single-character keys in the wordindex table,
 * ordered by sid. There are two layouts: an alphabet pad of 3 rows of 10 keys, and a kana pad of
 * 10 columns of 5 keys. Sizes and margins are scaled from a 960x640 design to the real screen.
 * createKeyButton walks the key slots in build order with two counters that each show method
 * resets. Enabled slots take the next key string, and slots on the disabled list are greyed out.
 * Tab buttons at the top and a toolbar at the bottom carry touch listeners, and a result from a
 * started activity can switch the pad.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Index_jp extends Activity {

	/** 画面サイズ */
	private int screenWidth;
	private int screenHeight;

	/** インデックスキー キーをタッチしたときのキー文字列があるので保持 */
	private ArrayList indexKeys;
	/**
	 * Holds boxed Integer slot numbers. indexOf(keyCount) boxes the int, so equals compares by
	 * value.
	 */
	private ArrayList disabledKeys;

	/** indexKeysに指定される配列番号 */
	private int keyIndex;

	/** ボタン個別のインデックス */
	private int keyCount;

	/**
	 * aiuButton is only added to the top bar on a Japanese device; abcButton is always shown.
	 */
	private Button aiuButton, abcButton;

	LibroApp app;

	/**
	 * 引数のマージンでキーボタンを作成し、無効キーでなければインデックスキーを割り当ててクリックリスナーを貼る
	 */
	private Button createKeyButton(final int x, final int y) {

		final Button b = new Button(getApplicationContext());

		// Each key is 80x80 design pixels, e.g. 80*1280/960 = 106 wide and 80*800/640 = 100 high
		// on a 1280x800 screen.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				(80 * screenWidth) / 960,
				(80 * screenHeight) / 640);

		// Margins are scaled the same way; x = 11 on a 1280-wide screen gives 11*1280/960 = 14
		// pixels.
		p.leftMargin = (screenWidth * x) / 960;
		p.topMargin = (screenHeight * y) / 640;
		b.setLayoutParams(p);
		b.setBackgroundResource(R.drawable.button);

		// このキーを入力に使えるか
		if (disabledKeys.indexOf(keyCount) < 0) {
			// The key string is stored both as the tag, for the click listener, and as the label.
			b.setTag(indexKeys.get(keyIndex));
			// The keypad art carries no letters, so each enabled key shows its own.
			b.setText((String) indexKeys.get(keyIndex));
			keyIndex++;
			b.setOnClickListener(new IndexItemClickListener(this));
		} else {
			// 無効キー
			b.setEnabled(false);
		}

		// Counts every slot, enabled or not, so numbers in disabledKeys refer to slot positions in
		// build order.
		keyCount++;

		// Wraps to the first key once every key has been handed out, so labels repeat if enabled
		// slots outnumber keys.
		if (keyIndex > indexKeys.size() - 1) {
			keyIndex = 0;
		}
		return b;
	}

	/**
	 * Switches the top tabs to the alphabet state and rebuilds the keypad as three rows of ten
	 * keys.
	 */
	final void showAbcKeypad() {

		// 通常画像へ
		if (app.isJapanese()) aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton);
		abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton_on);

		SQLiteDatabase db;
		Cursor cursor;

		// インデックスキー 配列(英字)
		db = LibroApp.indexDb.getReadableDatabase();

		indexKeys = new ArrayList();
		// glob '[A-Z]' matches only index keys that are a single uppercase letter.
		cursor = db.rawQuery(
				"SELECT DISTINCT indexkey FROM wordindex "
				+ "WHERE indexkey  glob '[A-Z]' order by sid"
				, new String[]{});

		if (cursor.moveToFirst()) {
			do {
				indexKeys.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// 無効キー
		final int disabledNumeric[] = { 9, 22, 23, 25, 26, 27, 28, 29 };

		disabledKeys = new ArrayList();

		for(int j = 0; j < disabledNumeric.length; j++){
			disabledKeys.add(disabledNumeric[j]);
		}

		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ui_06_indexenback);
		// The keypad takes the background image's size, scaled like the keys.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bmp.getWidth() * screenWidth / 960, bmp.getHeight() * screenHeight / 640);

		final LinearLayout ll = (LinearLayout) findViewById(R.id.keypad);
		// Clears the previous pad so switching tabs replaces the keys instead of adding to them.
		ll.removeAllViews();
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundResource(R.drawable.ui_06_indexenback);

		// Both counters must start at zero here, because createKeyButton advances them across the
		// whole build.
		keyCount = 0;
		keyIndex = 0;

		// 1段目
		final LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// The first key in a row is pushed in 36 design pixels and the rest 11. The first row sits
		// 114 below the top, and later rows sit 20 below the row above.
		layout.addView(createKeyButton(36, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		layout.addView(createKeyButton(11, 114));
		ll.addView(layout);

		// 2, 3段目
		for(int c = 0; c < 2; c++ ){

			final LinearLayout rowlayout = new LinearLayout(getApplicationContext());
			rowlayout.setOrientation(LinearLayout.HORIZONTAL);

			rowlayout.addView(createKeyButton(36, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			rowlayout.addView(createKeyButton(11, 20));
			ll.addView(rowlayout);
		}

	}

	/**
	 * Switches the top tabs to the kana state and rebuilds the keypad as ten columns of five keys.
	 */
	final void showAiuKeypad() {

		// 通常画像へ
		aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton_on);
		abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton);

		SQLiteDatabase db;
		Cursor cursor;

		// インデックスキー 配列(ひらがな)
		db = LibroApp.indexDb.getReadableDatabase();

		indexKeys = new ArrayList();
		cursor = db.rawQuery(
				"SELECT DISTINCT indexkey FROM wordindex "
				+ "WHERE indexkey  glob '[あ-ん]' order by sid"
				, new String[]{});

		if (cursor.moveToFirst()) {
			do {
				indexKeys.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// 無効キー
		final int disabledNumeric[] = { 18, 22, 23, 28, 32, 33, 35, 36, 38, 42, 46, 47, 48, 49};

		disabledKeys = new ArrayList();

		for(int j = 0; j < disabledNumeric.length; j++){
			disabledKeys.add(disabledNumeric[j]);
		}

		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ui_06_indexjpback);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bmp.getWidth() * screenWidth / 960, bmp.getHeight() * screenHeight / 640);

		final LinearLayout ll = (LinearLayout) findViewById(R.id.keypad);
		ll.removeAllViews();
		ll.setLayoutParams(lp);
		// Horizontal here because the pad is a row of vertical columns, unlike the alphabet pad.
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundResource(R.drawable.ui_06_indexjpback);

		keyCount = 0;
		keyIndex = 0;

		// 1列目 50音キーボードは縦いちれつ
		final LinearLayout column0 = new LinearLayout(getApplicationContext());
		column0.setOrientation(LinearLayout.VERTICAL);
		// Each column starts 37 design pixels down, with 10 between keys; the first column is
		// inset by 23.
		column0.addView(createKeyButton(23, 37));
		column0.addView(createKeyButton(23, 10));
		column0.addView(createKeyButton(23, 10));
		column0.addView(createKeyButton(23, 10));
		column0.addView(createKeyButton(23, 10));
		ll.addView(column0);

		// 2-5列目
		for (int col = 0; col < 4; col++) {

			final LinearLayout columnN = new LinearLayout(getApplicationContext());
			columnN.setOrientation(LinearLayout.VERTICAL);

			columnN.addView(createKeyButton(11, 37));
			columnN.addView(createKeyButton(11, 10));
			columnN.addView(createKeyButton(11, 10));
			columnN.addView(createKeyButton(11, 10));
			columnN.addView(createKeyButton(11, 10));

			ll.addView(columnN);
		}

		// 6列目
		final LinearLayout col5 = new LinearLayout(getApplicationContext());
		col5.setOrientation(LinearLayout.VERTICAL);

		// The sixth column has a wider left margin of 33, which splits the ten columns into two
		// groups of five.
		col5.addView(createKeyButton(33, 37));
		col5.addView(createKeyButton(33, 10));
		col5.addView(createKeyButton(33, 10));
		col5.addView(createKeyButton(33, 10));
		col5.addView(createKeyButton(33, 10));
		ll.addView(col5);

		// 7-10列目
		for (int col = 0; col < 4; col++) {

			final LinearLayout col_n = new LinearLayout(getApplicationContext());
			col_n.setOrientation(LinearLayout.VERTICAL);

			col_n.addView(createKeyButton(11, 37));
			col_n.addView(createKeyButton(11, 10));
			col_n.addView(createKeyButton(11, 10));
			col_n.addView(createKeyButton(11, 10));
			col_n.addView(createKeyButton(11, 10));

			ll.addView(col_n);
		}
	}

	private View.OnTouchListener createTabTouchListener() {
		return new IndexButtonTouchListener(this);
	}

	/**
	 * Returns false for the tab of the pad now shown and true for the other; the alphabet pad has
	 * 3 children and the kana pad 10.
	 */
	protected final boolean isTabActive(final String tag) {

		// キーパッドの列が4つ以上なら50音キーボードを表示中
		if (((LinearLayout) findViewById(R.id.keypad)).getChildCount() > 3) {
			return ! "aiu".equals(tag);
		} else {
			return ! "abc".equals(tag);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request 0 is handled; its "param" extra names the pad to
		// show, and any other value is ignored.
		if (resultCode == RESULT_OK && requestCode == 0) {

			Log.v("", "param--->" + data.getExtras().getString("param"));

			final String tabname = data.getExtras().getString("param");

			if ("aiu".equals(tabname)) {
				showAiuKeypad();
			} else if ("abc".equals(tabname)){
				showAbcKeypad();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_jp);

		app = ((LibroApp) getApplication());

		screenWidth = app.getScreenWidth();
		screenHeight = app.getScreenHeight();

		// 画面上側のバー
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,	(64 * screenHeight)	/ 640);

		final LinearLayout l = (LinearLayout) findViewById(R.id.topbar);
		l.setOrientation(LinearLayout.HORIZONTAL);
		p.gravity = Gravity.RIGHT;
		l.setLayoutParams(p);

		// Same view as l, looked up again.
		final LinearLayout linear = (LinearLayout) findViewById(R.id.topbar);

		aiuButton = new Button(getApplicationContext());
		aiuButton.setTag("aiu");
		final Bitmap aiuBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ui_06_aiubutton);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(aiuBmp.getWidth() * screenWidth / 960, aiuBmp.getHeight() * screenHeight / 640);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The right margin is 5 raw pixels and is not scaled.
		lp.rightMargin = 5;
		aiuButton.setLayoutParams(lp);

		// もし日本語OSなら「あいう」ボタン・画像設定
		if (app.isJapanese()) {
			linear.addView(aiuButton);
			aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton);
			aiuButton.setOnTouchListener(createTabTouchListener());
		}

		abcButton = new Button(getApplicationContext());
		abcButton.setTag("abc");
		final Bitmap abcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ui_06_abcbutton);
		lp = new LinearLayout.LayoutParams(abcBmp.getWidth() * screenWidth / 960, abcBmp.getHeight() * screenHeight / 640);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = 5;
		abcButton.setLayoutParams(lp);
		abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton);
		// abcButton gets a listener on every device, even when it is the only tab.
		abcButton.setOnTouchListener(createTabTouchListener());

		linear.addView(abcButton);

		// 日本語OSなら50音キーボード、それ以外は英字キーボードを表示
		if (app.isJapanese()) {
			showAiuKeypad();
		} else {
			showAbcKeypad();
		}

		final ToolbarView tb = new ToolbarView(getApplicationContext());
		final LinearLayout l2 = (LinearLayout) findViewById(R.id.underbar_l);

		// The bottom bar is emptied before buildHeader fills it, and each button it returns gets
		// an IndexTabTouchListener.
		l2.removeAllViewsInLayout();

		final ArrayList buttons = tb.buildHeader(l2, screenWidth, screenHeight);

		// イベントハンドラ
		for (int c = 0; c < buttons.size(); c++) {
			final Button b = (Button) buttons.get(c);
			b.setOnTouchListener(new IndexTabTouchListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		new BackgroundReleaser(findViewById(R.id.index_jp_kb_bg));
	}

}
