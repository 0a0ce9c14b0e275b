/*
 * Displays one chapter's pages as a zoomable image, with back, prev and next buttons and a seek
 * bar. The int "param" extra gives the chapter, which fixes imagePath; showPage joins it with a
 * page number and hands the path to LibroApp.loadImage. The page field is shared state: the
 * gesture, button and seek listeners all receive this activity, and onResume moves the seek bar to
 * page - 1.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class Paging extends Activity{
	LibroApp app;
	
	ZoomImageView pageView;
	
	private String imagePath;
	
	/**
	 * Page counts for chapters 1 to 6; chapter must be in that range or the seek bar setup fails.
	 */
	final int[] pageCounts = new int[]{37,45,27,89,99,83};
	
	int chapter = 1;
	int page = 1;
	
	GestureDetector gestureDetector;

	private final OnDoubleTapListener doubleTapListener = new PagingDoubleTapListener(this);
	
	SeekBar seekBar;
	
	/**
	 * Chapter 2, page 7 gives "/paging/pa2_0" + "0" + "7" + ".png" = "/paging/pa2_007.png", and
	 * page 12 gives "/paging/pa2_012.png". When the app is not Japanese, "_e" goes before ".png".
	 */
	final void showPage(int pageNo){
		StringBuilder targetFile = new StringBuilder(imagePath);
		if(pageNo<10) targetFile.append(0);
		targetFile.append(pageNo);
		if(!app.isJapanese()) targetFile.append("_e");
		targetFile.append(".png");
		pageView.setImageBitmap(app.loadImage(targetFile.toString()));
	}
	
	/**
	 * Tags the layout's button and attaches a PagingButtonListener bound to this activity.
	 */
	private void setupButton(int id,int rid, String tag){
		Button btn = (Button)findViewById(id);
		Bitmap btnImg = BitmapFactory.decodeResource(getResources(), rid);
		btn.setTag(tag);
		btn.setOnTouchListener(new PagingButtonListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paging);
		
		app = (LibroApp)getApplication();
		
		// The intent must carry extras with an int "param".
		chapter = getIntent().getExtras().getInt("param");
		imagePath = "/paging/pa"+chapter+"_0";
		
		FrameLayout p = (FrameLayout)findViewById(R.id.paging);
		pageView = new ZoomImageView(getApplicationContext());
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		pageView.setLayoutParams(params);
		showPage(page);
		p.addView(pageView);
		
		gestureDetector = new GestureDetector(this, new PagingGestureListener(this));
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		pageView.setOnTouchListener(new PagingTouchListener(this));
		
		
		int width = app.getScreenWidth();
		int height = app.getScreenHeight();
		FrameLayout ub = (FrameLayout)findViewById(R.id.paging_underbar);
		// Full width and 64/640 of the height, e.g. 75px on a 750-high screen; bringToFront lifts
		// the bar above the page view added earlier.
		FrameLayout.LayoutParams ubParams = new FrameLayout.LayoutParams(width, 64*height/640);
		ubParams.gravity= Gravity.BOTTOM;
		ub.setLayoutParams(ubParams);
		ub.bringToFront();
		
		this.setupButton(R.id.ub_back, R.drawable.backbutton, "back");
		this.setupButton(R.id.ub_prev, R.drawable.slider_btn1,"prev");
		this.setupButton(R.id.ub_next, R.drawable.slider_btn2,"next");
		
		seekBar = (SeekBar)findViewById(R.id.seekBar2);
		// The maximum is count - 1, so progress 0 to 36 covers chapter 1's 37 pages.
		seekBar.setMax(pageCounts[chapter-1]-1);
		seekBar.setOnSeekBarChangeListener(new PageSeekListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		new BackgroundReleaser(findViewById(R.id.paging));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is zero-based, so page 1 maps to 0.
		seekBar.setProgress(page - 1);
	}
}
