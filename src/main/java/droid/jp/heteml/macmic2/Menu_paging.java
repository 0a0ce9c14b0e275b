/*
 * Shows a menu of six buttons in two columns over a background image, plus a toolbar built in mode
 * 5. pageInfo maps each button index to {tag, class name, number}: the left column uses indices
 * 0–2 and the right 3–5, so the numbers read 1, 3, 5 on the left and 2, 4, 6 on the right. Menu
 * buttons are handed to MenuItemTouchListener with their index, and toolbar buttons to this
 * activity's onTouch. Destroying this screen closes the app's three shared databases.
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
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class Menu_paging extends Activity implements OnTouchListener{
	LibroApp app;
	
	/**
	 * Keys 0–5. Entry [0] becomes the button tag, and [1] and [2] are compared before a listener
	 * is attached.
	 */
	HashMap<Integer, String[]> pageInfo = new HashMap();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_paging);
		
		app = (LibroApp)getApplication();
		int width = app.getScreenWidth();
		int height = app.getScreenHeight();
		
		ToolbarView menuFactory = new ToolbarView(getApplicationContext());
		ArrayList buttons = menuFactory.buildToolbar(
				(FrameLayout)findViewById(R.id.paging_bg), 
				app.getScreenWidth(), app.getScreenHeight(), 5);
		for(int i=0;i<buttons.size();i++){
			((Button)buttons.get(i)).setOnTouchListener(this);
		}
		
		int[] leftResources = new int[]{
			R.drawable.btn_scroolmenu01,R.drawable.btn_scroolmenu03,R.drawable.btn_scroolmenu05
		};
		int[] rightResources = new int[]{
				R.drawable.btn_scroolmenu02,R.drawable.btn_scroolmenu04,R.drawable.btn_scroolmenu06
			};
		
		pageInfo.put(0, new String[]{"0","droid.jp.heteml.macmic2.Paging","1"});
		pageInfo.put(1, new String[]{"1","droid.jp.heteml.macmic2.Paging","3"});
		pageInfo.put(2, new String[]{"2","droid.jp.heteml.macmic2.Paging","5"});
		pageInfo.put(3, new String[]{"3","droid.jp.heteml.macmic2.Paging","2"});
		pageInfo.put(4, new String[]{"4","droid.jp.heteml.macmic2.Paging","4"});
		pageInfo.put(5, new String[]{"5","droid.jp.heteml.macmic2.Paging","6"});
		FrameLayout bg = (FrameLayout)findViewById(R.id.paging_bg);
		bg.setBackgroundResource(R.drawable.paging_menu);
		LinearLayout btnL = (LinearLayout)findViewById(R.id.paging_btn_l);
		addButtons(btnL, leftResources, width, height, false);
		LinearLayout btnR = (LinearLayout)findViewById(R.id.paging_btn_r);
		addButtons(btnR, rightResources, width, height, true);
	}
	
	/**
	 * rm selects the right column: offset 3 into pageInfo, right gravity and a right margin.
	 * Button sizes scale the bitmap from a 1136x640 layout, so a 200px-wide image becomes 100px on
	 * a 568-wide screen.
	 */
	private void addButtons(LinearLayout btnArea, int[] resIdList, int w, int h, boolean rm){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int e=0;e<resIdList.length;e++){
			Button btn = new Button(this);
			int offset = rm?3:0;
			btn.setTag(pageInfo.get(e+offset)[0]);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), resIdList[e]);
			
			params = 
				new LinearLayout.LayoutParams(bmp.getWidth()*w/1136, bmp.getHeight()*h/640);
			if(rm)
				params.gravity = Gravity.RIGHT;
			btn.setLayoutParams(params);
			btn.setBackgroundResource(resIdList[e]);
			
			// With the class name and digit strings set in onCreate, [1] and [2] differ for all
			// six buttons, so each gets a listener.
			if(!pageInfo.get(e+offset)[1].equals(pageInfo.get(e+offset)[2]))
				btn.setOnTouchListener(new MenuItemTouchListener(this, e+offset));
			
			btnArea.addView(btn);
		}
		
    	LinearLayout.LayoutParams params2;
    	if(rm){
			params2 = 
		    	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
		    			LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both columns are inset 87/1136 of the width from their outer edge and 2/640 of the
			// height from the top.
			params2.rightMargin = 87*w/1136;
    	}else{
    		params2 = 
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
    					LinearLayout.LayoutParams.WRAP_CONTENT);
    		params2.leftMargin = 87*w/1136;
    	}
    	params2.topMargin = 2*h/640;
    	btnArea.setLayoutParams(params2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new BackgroundReleaser(findViewById(R.id.paging_bg));
		
		// Closes the three database helpers held in LibroApp's static fields.
		LibroApp.libroDb.close();
		LibroApp.indexDb.close();
		LibroApp.picDb.close();
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// transform touched button
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			BitmapDrawable d = (BitmapDrawable) v.getBackground();
			d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(d);
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			BitmapDrawable d = (BitmapDrawable) v.getBackground();
			d.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(d);
			String tag = (String)v.getTag();
			if("setting".equals(tag)){
				Intent intent = new Intent();
				intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Setting");
				startActivity(intent);
				Menu_paging.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			}else if("back".equals(tag)){
				finish();
			}else if("info".equals(tag)){
				Intent intent = new Intent();
				intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Info");
				startActivity(intent);
				Menu_paging.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			}
		}
		// Returns false so the event is not consumed here.
		return false;
	}
}
