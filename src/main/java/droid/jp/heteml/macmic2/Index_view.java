/*
 * Lists the index entries whose indexkey equals the key passed in the "param" extra, sorted by
 * sid, in a ListView. A parallel list of image filenames is kept for the item click listener. The
 * kana and alphabet tab images are highlighted by whether that key is a single hiragana character.
 * getImageSid is a static lookup from an image filename to its sid in the images table.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Index_view extends Activity {

	LibroApp app;

	/**
	 * Same order as the adapter's names: entry i names the image filenames.get(i). It is rebuilt
	 * by each loadSearchResults call.
	 */
	ArrayList filenames;
	private ListView resultList;

	private int screenWidth, screenHeight;

	private Button aiuButton, abcButton;

	private String getSearchKey() {

		return getIntent().getExtras().getString("param");
	}

	// 画像ファイル名から画像のsidを取得
	static String getImageSid(final String filename) {

		SQLiteDatabase db;
		Cursor cursor;

		db = LibroApp.libroDb.getReadableDatabase();

		cursor = db.query("images", new String[] { "sid" }, "filename=?",
				new String[] { filename }, null, null, null);

		cursor.moveToFirst();
		final int sid = cursor.getInt(0);

		cursor.close();
		db.close();

		return String.valueOf(sid);
	}

	// 検索後の、リストのアダプタの中身を作成
	private ArrayList loadSearchResults() {

		SQLiteDatabase db;
		final ArrayList result = new ArrayList();

		// ファイル名保持のための初期化
		filenames = new ArrayList();

		Cursor cursor;
		db = LibroApp.indexDb.getReadableDatabase();

		// Fetches display name and filename together, so both lists fill in the same sid order.
		cursor = db.query("wordindex", new String[] { "name", "filename" },
				"indexkey=?", new String[] { getSearchKey() }, null, null, "sid", null);

		if (cursor.moveToFirst()) {

			do {
				result.add(cursor.getString(0));
				filenames.add(cursor.getString(1));

			} while (cursor.moveToNext());

		}

		cursor.close();
		db.close();

		return result;

	}

	private View.OnTouchListener createTabTouchListener() {
		return new IndexViewSelectTouchListener(this);
	}

	/**
	 * Decides from the key shown in the text line, so a kana key makes the aiu tab inactive and
	 * the abc tab active.
	 */
	protected final boolean isTabActive(final String tag) {

		final TextView tv = (TextView) findViewById(R.id.textlineview);
		final String searchKey = tv.getText().toString();

		// 日本語・非日本語でリストタブのアクティブ状態を反転
		if ( searchKey.matches( "[あ-ん]" ) ) {
			return ! "aiu".equals(tag);
		} else {
			return ! "abc".equals(tag);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_list);

		app = (LibroApp) getApplication();

		resultList = (ListView) findViewById(R.id.listView1);

		screenWidth = app.getScreenWidth();
		screenHeight = app.getScreenHeight();


		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(64 * screenHeight) / 640);

		LinearLayout l = (LinearLayout) findViewById(R.id.topbar);
		l.setOrientation(LinearLayout.HORIZONTAL);
		p.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		l.setLayoutParams(p);

		final LinearLayout linear = (LinearLayout) findViewById(R.id.topbar);

		final String searchKey = getSearchKey();

		// If it's a Japanese "character" not Alphabet, activate [aiu]
		int aiuC = R.drawable.ui_06_aiubutton_on;
		int abcC = R.drawable.ui_06_abcbutton;

		// Any key that is not a single hiragana character, such as "A", highlights the abc tab
		// instead.
		if ( ! searchKey.matches( "[あ-ん]" ) ) {
			// 英字なら逆
			aiuC = R.drawable.ui_06_aiubutton;
			abcC = R.drawable.ui_06_abcbutton_on;
		}

		aiuButton = new Button(getApplicationContext());
		aiuButton.setTag("aiu");
		final Bitmap aiuBmp = BitmapFactory.decodeResource(getResources(), aiuC);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(aiuBmp.getWidth() * screenWidth / 960, aiuBmp.getHeight() * screenHeight / 640);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = 5;
		aiuButton.setLayoutParams(lp);

		// もし日本語OSなら「あいう」ボタン・画像設定
		if (app.isJapanese()) {
			linear.addView(aiuButton);
			aiuButton.setBackgroundResource(aiuC);
			aiuButton.setOnTouchListener(createTabTouchListener());
		}

		abcButton = new Button(getApplicationContext());
		abcButton.setTag("abc");
		final Bitmap abcBmp = BitmapFactory.decodeResource(getResources(), abcC);
		lp = new LinearLayout.LayoutParams(abcBmp.getWidth() * screenWidth / 960, abcBmp.getHeight() * screenHeight / 640);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = 5;
		abcButton.setLayoutParams(lp);
		abcButton.setBackgroundResource(abcC);

		// On a non-Japanese device abc is the only tab and gets no listener, so it cannot switch
		// views.
		if (app.isJapanese()) {
			abcButton.setOnTouchListener(createTabTouchListener());
		}

		linear.addView(abcButton);

		// textline Linear
		final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(60 * screenHeight) / 640);

		final LinearLayout textline = (LinearLayout) findViewById(R.id.textline);
		textline.setLayoutParams(layout);

		final TextView tv = (TextView) findViewById(R.id.textlineview);
		tv.setText(getSearchKey());

		// 通常のリストの高さ
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_indexjpback);
		// The list takes the kana keypad's background size less 60 design pixels, which is the
		// height of the text line above it.
		final LinearLayout.LayoutParams lt = new LinearLayout.LayoutParams(
				(bmp.getWidth() * screenWidth) / 960,
				((bmp.getHeight() - 60) * screenHeight) / 640);
		resultList.setLayoutParams(lt);
		resultList.setScrollingCacheEnabled(false);

		final ToolbarView tb = new ToolbarView(getApplicationContext());
		final LinearLayout l2 = (LinearLayout) findViewById(R.id.underbar);


		l2.removeAllViewsInLayout();

		final ArrayList buttons = tb.buildHeader(l2, screenWidth, screenHeight);

		// 下部バーのイベントハンドラ
		for (int c = 0; c < buttons.size(); c++) {
			final Button b = (Button) buttons.get(c);
			b.setOnTouchListener(new IndexViewTabTouchListener(this));
		}

		// リスト表示
		final ArrayAdapter adapter = new ArrayAdapter(
				getApplicationContext(),
				R.layout.listtextview,
				loadSearchResults());

		resultList.setAdapter(adapter);

		resultList.setOnItemClickListener(new IndexViewItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		new BackgroundReleaser( findViewById(R.id.index_jp_list_bg) );
	}

}
