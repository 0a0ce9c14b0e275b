/*
 * Activity that shows the first menu screen: a toolbar plus two columns of four image buttons
 * scaled to the screen size. buttonInfo maps each button index 0–7 to a tag, a class name and a
 * parameter string, and it must be filled before addButtons reads it. Toolbar buttons use this
 * activity's onTouch, which dims a button on press, restores it on release and starts an activity
 * chosen by the view's tag. Menu buttons instead get a Menu1ItemTouchListener given their index.
 * Closing this screen also closes the three shared databases held by LibroApp.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class Menu_1 extends Activity implements View.OnTouchListener{
	/**
	 * Raw map from Integer button index to a String[3] of tag, class name and parameter; the left
	 * column uses keys 0–3 and the right column keys 4–7.
	 */
	HashMap buttonInfo = new HashMap();
	LibroApp app;

	/**
	 * Builds one Button per drawable id and appends it to layout in array order. The size scales
	 * the drawable's pixel size from a 960x640 design to the screen: a 300x120 image on a
	 * 1920x1280 screen becomes 600x240. Multiplying before dividing keeps integer truncation to
	 * the last step.
	 */
	private void addButtons(LinearLayout layout, int[] buttons, int width, int height, boolean rightAlign) {
		// Right-column buttons read buttonInfo from key 4 up, so the two columns never share
		// entries.
		int offset = (rightAlign) ? 4 : 0;

		for(int i = 0; i < buttons.length; i++) {
			Button btn = new Button(this);
			// A missing key gives null and fails on the next line, so every index the loop reaches
			// needs an entry.
			String[] buttonInfos = (String[]) buttonInfo.get(i + offset);
			btn.setTag(buttonInfos[0]);

			Bitmap tmp = BitmapFactory.decodeResource(getResources(), buttons[i]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tmp.getWidth() * width / 960, tmp.getHeight() * height / 640);
			if (rightAlign)
				lp.gravity = Gravity.RIGHT;
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(buttons[i]);

			// A listener is attached only when the class name and parameter strings differ; in
			// this menu every entry differs, so all eight buttons react.
			if (!buttonInfos[1].equals(buttonInfos[2])) {
				// The listener gets the column-wide index, 0–3 for the left column and 4–7 for the
				// right.
				btn.setOnTouchListener(new Menu1ItemTouchListener(this, i + offset));
			}

			layout.addView(btn);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.menu_1);
		app = (LibroApp)getApplication();
        
		Intent fromIntent = getIntent();
        fromIntent.getExtras().getInt("param");

        final int screenWidth = app.getScreenWidth();
        final int screenHeight = app.getScreenHeight();
        final FrameLayout flBg = (FrameLayout) findViewById(R.id.bg);

        ToolbarView tbv = new ToolbarView(getApplicationContext());
        // Each toolbar button gets this activity as its touch listener, so onTouch below
        // dispatches on its tag.
        ArrayList buttons = tbv.buildToolbar(flBg, app.getScreenWidth(), app.getScreenHeight(), 1);
        for(int i = 0; i < buttons.size(); i++) {
        	((Button)buttons.get(i)).setOnTouchListener(this);
        }

        
        int[] images1 = new int[] {
          	 R.drawable.ui_01_button1,
          	 R.drawable.ui_01_button2,
          	 R.drawable.ui_01_button3,
          	 R.drawable.ui_01_button4
        };
        int[] images2 = new int[] {
          	 R.drawable.ui_01_button5,
          	 R.drawable.ui_01_button6,
          	 R.drawable.ui_01_button7,
          	 R.drawable.ui_01_button8
        };
        
        // Entries 0–3 and 5–7 name Menu_2 with parameters "0" to "6" in order; entry 4 names
        // Menu_1_2 with "200".
        buttonInfo.put(0, new String[]{"0", "droid.jp.heteml.macmic2.Menu_2", "0"});
        buttonInfo.put(1, new String[]{"1", "droid.jp.heteml.macmic2.Menu_2", "1"});
        buttonInfo.put(2, new String[]{"2", "droid.jp.heteml.macmic2.Menu_2", "2"});
        buttonInfo.put(3, new String[]{"3", "droid.jp.heteml.macmic2.Menu_2", "3"});
        buttonInfo.put(4, new String[]{"4", "droid.jp.heteml.macmic2.Menu_1_2", "200"});
        buttonInfo.put(5, new String[]{"5", "droid.jp.heteml.macmic2.Menu_2", "4"});
        buttonInfo.put(6, new String[]{"6", "droid.jp.heteml.macmic2.Menu_2", "5"});
        buttonInfo.put(7, new String[]{"7", "droid.jp.heteml.macmic2.Menu_2", "6"});
        
        flBg.setBackgroundResource(R.drawable.ui_01_baseback);
        
        LinearLayout btnL = (LinearLayout)findViewById(R.id.btn_l);
        // Buttons are added only after buttonInfo is filled, because addButtons reads from it.
        addButtons(btnL, images1, screenWidth, screenHeight, false);
        
        LinearLayout btnR = (LinearLayout)findViewById(R.id.btn_r);
        addButtons(btnR, images2, screenWidth, screenHeight, true);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	new BackgroundReleaser(findViewById(R.id.bg));
    	// Closes all three static databases that LibroApp.onCreate opened.
    	LibroApp.libroDb.close();
    	LibroApp.indexDb.close();
    	LibroApp.picDb.close();
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			BitmapDrawable bgimg = (BitmapDrawable)v.getBackground();
			// On press, a translucent black SRC_ATOP filter darkens only the drawable's opaque
			// pixels.
			bgimg.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(bgimg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable bgimg = (BitmapDrawable)v.getBackground();
			// DST_IN with a fully opaque source leaves the destination unchanged, so this undoes
			// the press darkening.
			bgimg.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(bgimg);

			// Setting, info and paging start their activity directly. Only index goes through
			// targetClass; for any unmatched tag it stays empty and nothing is started.
			String targetClass = "";
			String tag = (String) v.getTag();
			if ("setting".equals(tag)) {
				Intent i = new Intent();
				i.setClassName(
						"droid.jp.heteml.macmic2",
						"droid.jp.heteml.macmic2.Setting");
				startActivity(i);
				// Setting and info slide in from the bottom; the paging screen opens with the
				// default transition.
				overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			} else if ("index".equals(tag)) {
		        // Plays the move sound (only if sound is enabled in LibroApp) before the index
		        // screen opens.
		        app.playMoveSound();
				targetClass = "droid.jp.heteml.macmic2.Index_jp";
			} else if ("info".equals(tag)) {
            	Intent i = new Intent();
            	i.setClassName(
            			"droid.jp.heteml.macmic2",
            			"droid.jp.heteml.macmic2.Info");
            	startActivity(i);
            	overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			} else if ("pageing".equals(tag)) {
				Intent i = new Intent();
				i.setClassName(
						"droid.jp.heteml.macmic2",
						"droid.jp.heteml.macmic2.Menu_paging");
				startActivity(i);
			}
			
			if (!"".equals(targetClass)) {
            	Intent i = new Intent();
            	i.setClassName(
            			"droid.jp.heteml.macmic2",
            			targetClass);
            	startActivity(i);
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
