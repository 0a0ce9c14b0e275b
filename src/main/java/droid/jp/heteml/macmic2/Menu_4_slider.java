/*
 * Shows the pages of one image set as a swipeable slider, with a bottom toolbar, an optional
 * sliding explanation drawer and quiz overlays. onCreate reads the "mode" and "param" extras and
 * sets modeFlags. loadPages then fills pageList from the two databases and sets currentIndex, and
 * only the previous, current and next pages are placed in the ViewFlipper. Each pageList entry is
 * {d, r, sid}: getBitmap loads the picture named by r, while loadExplanation and the quiz helpers
 * look up text by the sid of pageList.get(currentIndex). The static helpers receive the activity
 * as an argument and work on its fields and layout frames.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class Menu_4_slider extends Activity implements OnTouchListener{
	//--strage
	ArrayList<String[]> pageList;
	LibroApp app;
	
	GestureDetector gestureDetector;
	
	//--animation
	Animation animInFromRight;
    Animation animInFromLeft;
    Animation animOutToRight;
    Animation animOutToLeft;
    
	//--view
	protected final String flipperTag = "flipper";
	ViewFlipper flipper;
	ArrayList<Button> screenButtons;

	
	private ToolbarView menuFactory;
	/**
	 * Four segment flags handed to ToolbarView, {0,1,0,0} in index mode and {1,0,0,0} otherwise.
	 * loadPages reads only element 0: a value of zero or below selects the "_あり" picture variants.
	 */
	int[] modeFlags;

	SlideContainer slideContainer;

	LinearLayout tabLayout;
	private LinearLayout explanationLayout;
	/**
	 * Lowercased, underscore-form file names that get an "_eng" suffix when the app is not
	 * Japanese; filled from variantNames in onCreate.
	 */
	private ArrayList englishFileNames;
	
	//--quiz
	QuizWheelPanel questionWheel;
	AnswerPanel quizBar;
	
	/**
	 * Position in pageList of the requested page. The flipper, the explanation and both quiz
	 * panels follow it.
	 */
	int currentIndex = 0;

	private final String[] variantNames = {
		"胸_横_ct肺_14","胸_横_ct肺_14_あり","胸_横_ct肺_14_サムネール",
		"胸_横_ct肺_15","胸_横_ct肺_15_あり","胸_横_ct肺_15_サムネール",
		"胸_参_冠造影_03","胸_参_冠造影_03_あり","胸_参_冠造影_03_サムネール",
		"胸_参_冠造影_04","胸_参_冠造影_04_あり","胸_参_冠造影_04_サムネール",
		"腹_横_t1_10","腹_横_t1_10_あり","腹_横_t1_10_サムネール",
		"腹_横_t1_11","腹_横_t1_11_あり","腹_横_t1_11_サムネール"
	};
	
	/**
	 * Rebuilds pageList and possibly currentIndex for another sid; the flipper's views are not
	 * touched here.
	 */
	static void reloadPages(Menu_4_slider activity, String sid){
		activity.loadPages(sid);
	}
	
	/**
	 * Takes the p_code of the first images row with this sid, then walks every row sharing that
	 * p_code. Each filename becomes a pic lookup key: "A-01" gives "a_01", then "_eng" is appended
	 * for listed names when not Japanese, then "_あり" when modeFlags[0] <= 0. Both databases are
	 * opened here and closed before returning.
	 */
	private void loadPages(String sid){
		pageList = new ArrayList();
        SQLiteDatabase photosDB = LibroApp.picDb.getReadableDatabase();
        SQLiteDatabase libroDB = LibroApp.libroDb.getReadableDatabase();
        Cursor c = null;
        Cursor pagesInChapter =
        	libroDB.query("images", new String[]{"p_code"}, "sid=?",new String[]{sid}, null, null, null);
        // The sid must exist in images, since getString reads the cursor's first row.
        pagesInChapter.moveToFirst();
        final String pCode = pagesInChapter.getString(0);
        pagesInChapter.close();
        pagesInChapter = libroDB.query("images",
        		new String[] { "sid", "filename" }, "p_code=?",
        		new String[] { pCode }, null, null, "image_code");
        pagesInChapter.moveToFirst();
        for(int i=0;i<pagesInChapter.getCount();i++){
        	String imageFile = pagesInChapter.getString(1).replace("-", "_").toLowerCase();
        	StringBuffer targetFile = new StringBuffer(imageFile);
        	// 英語でアノテーションファイルが存在するなら
        	if(!app.isJapanese()){
        		if(englishFileNames.indexOf(imageFile)!=-1){
        			targetFile.append("_eng");
        		}
        	}
        	
        	String fname = targetFile.toString();
			if(modeFlags[0]<=0) fname = fname+"_あり";
        	// Only the first pic row matching the key is read.
        	c = photosDB.query("pic", new String[]{"d","r"}, "f=?", new String[]{fname}, null, null, null);
        	c.moveToFirst();
        	pageList.add(new String[]{c.getString(0),c.getString(1),pagesInChapter.getString(0)});
        	c.close();
        	
        	// The requested sid is in this set because its own p_code selected it, so currentIndex
        	// ends as its position, e.g. 2 when it is the third image by image_code.
        	if(sid.equals(pagesInChapter.getString(0))) currentIndex = i;
        	pagesInChapter.moveToNext();
        }
        pagesInChapter.close();
        libroDB.close();
        
        photosDB.close();
	}
	
	/**
	 * idx must lie within pageList; the stored r value is what LibroApp.loadPicture receives.
	 */
	final Bitmap getBitmap(int idx){
		String file = pageList.get(idx)[1];
		return app.loadPicture(file);
	}
	
	/**
	 * The launching intent must carry extras; any mode other than "index" counts as normal.
	 */
	private boolean isIndexMode(){
		String mode = getIntent().getExtras().getString("mode");
		return "index".equals(mode);
	}
	
	final String getParam(){
		return getIntent().getExtras().getString("param");
	}
	
	/**
	 * Rebuilds the underbar for a toolbar mode (3 normal, 4 after "off"). The segment states are
	 * set before buildToolbar so the new buttons reflect modeFlags. Buttons tagged "screen…" are
	 * collected and get TabSelectListener; every other button reports to this activity's onTouch,
	 * so each needs a String tag.
	 */
	private void addUnderbarButtons(int mode){
		int width = app.getScreenWidth();
		int height = app.getScreenHeight();
		FrameLayout underbar = (FrameLayout)findViewById(R.id.underbar);
		// Clears the previous toolbar so repeated calls replace it instead of stacking buttons.
		underbar.removeAllViewsInLayout();
		menuFactory = new ToolbarView(getApplicationContext());
		
		ToolbarView.setSegmentStates(modeFlags);
		ArrayList buttons = menuFactory.buildToolbar(underbar,width, height,mode);
		this.screenButtons = new ArrayList();
		for(int i=0;i<buttons.size();i++){
			String tag = (String) ((Button)buttons.get(i)).getTag();
			if(tag.startsWith("screen")){
				this.screenButtons.add(((Button)buttons.get(i)));
				((Button)buttons.get(i)).setOnTouchListener(new TabSelectListener(this));
			}else
				((Button)buttons.get(i)).setOnTouchListener(this);
		}
	}
	
	/**
	 * Builds the explanation drawer: a translucent frame holding a row of the tab strip and the
	 * explanation text, added to menu_4_bg and scrolled mostly off screen. Sizes scale the
	 * drawables from a 960x640 layout, so a 120px tab becomes 240px on a 1920-wide screen.
	 * Touching the tab toggles the drawer, and touching the text closes it.
	 */
	final void setupSlideMenu(){
		int width = app.getScreenWidth();
		int height = app.getScreenHeight();
		slideContainer = new SlideContainer(getApplicationContext());
		LinearLayout rows = new LinearLayout(getApplicationContext());
		tabLayout = new LinearLayout(getApplicationContext());
		
		explanationLayout= new LinearLayout(getApplicationContext());

		rows.setOrientation(LinearLayout.HORIZONTAL);
		
		//tab
		BitmapDrawable tabBack = (BitmapDrawable)getResources().getDrawable(R.drawable.tab_back);
		// 204 of 255 leaves the background about 80% opaque.
		tabBack.setAlpha(204);
		
		FrameLayout layout = new FrameLayout(getApplicationContext());
		layout.setBackgroundDrawable(tabBack);
		Drawable back = getResources().getDrawable(R.drawable.tab_back);
		int w = back.getIntrinsicWidth();
		int h = back.getIntrinsicHeight();
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(w*app.getScreenWidth()/960, h*app.getScreenHeight()/640);
		
		// Keeps the drawer 64/640 of the screen height above the bottom, e.g. 75px on a 750-high
		// screen.
		params.bottomMargin = 64*app.getScreenHeight()/640;
		layout.setLayoutParams(params);
		
		layout.addView(rows);
		
		tabLayout.setOrientation(LinearLayout.VERTICAL);
		explanationLayout.setOrientation(LinearLayout.VERTICAL);
		explanationLayout.setPadding(10, 10, 0, 0);
		explanationLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		Drawable tab = getResources().getDrawable(R.drawable.tab_open_new);
		w = tab.getIntrinsicWidth();
		h = tab.getIntrinsicHeight();
		LinearLayout.LayoutParams tabParams = 
			new LinearLayout.LayoutParams(w*width/960, h*height/640);
		tabLayout.setLayoutParams(tabParams);
		tabLayout.setBackgroundResource(R.drawable.tab_open_new);
		
		rows.addView(tabLayout);
		rows.addView(explanationLayout);
		
		slideContainer.addView(layout);
		
		tabLayout.setOnTouchListener(new SlideToggleListener(this));
		explanationLayout.setOnTouchListener(new SlideCloseListener(this));
		
		loadExplanation();
		FrameLayout p = (FrameLayout)findViewById(R.id.menu_4_bg);
		p.addView(slideContainer);
		// Offsets by the width minus a 44/960 strip; on a 960-wide screen that is -916.
		SlideContainer.setScrollPosition(-width + width*44/960);
	}
	
	/**
	 * Fills the drawer with the kaisetu column (kaisetu_en when not Japanese) of the current
	 * page's sid, one TextView per line. Splitting on "\n" or "\r" separately means "a\r\nb"
	 * yields "a", an empty line and "b".
	 */
	final void loadExplanation(){
		explanationLayout.removeAllViews();
		SQLiteDatabase libroDB = LibroApp.libroDb.getReadableDatabase();
        StringBuffer annotation = new StringBuffer("kaisetu");
        if(!app.isJapanese())annotation.append("_en");
        Cursor anns =
        	libroDB.query("images",
        			new String[]{annotation.toString()}, "sid=?", new String[]{pageList.get(currentIndex)[2]}, null, null, null);
		anns.moveToFirst();
		String ann = anns.getString(0);
		String[] expls = ann.split("\n|\r");
		for(int i=0;i<expls.length;i++){
			TextView expl = new TextView(getApplicationContext());
			expl.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			expl.setText(expls[i].trim());
			
			explanationLayout.addView(expl);
		}
		anns.close();
		libroDB.close();
	}
	
	/**
	 * Both clear helpers also empty the shared question frame, so either one removes any question
	 * on screen.
	 */
	static void clearQuestionWheel(Menu_4_slider activity){
		((FrameLayout)activity.findViewById(R.id.qustionwheel)).removeAllViews();
		((FrameLayout)activity.findViewById(R.id.question)).removeAllViews();
	}
	
	static void clearQuizBar(Menu_4_slider activity){
		((FrameLayout)activity.findViewById(R.id.quizbar)).removeAllViews();
		((FrameLayout)activity.findViewById(R.id.question)).removeAllViews();
	}
	
	/**
	 * Only detaches the drawer; the slideContainer field keeps its reference.
	 */
	static void removeSlideMenu(Menu_4_slider activity){
		((FrameLayout)activity.findViewById(R.id.menu_4_bg)).removeView(activity.slideContainer);
	}
	
	/**
	 * Creates a fresh AnswerPanel over the quizbar frame and starts it for the current page's sid,
	 * drawing into the shared question frame.
	 */
	static void showQuizBar(Menu_4_slider activity){
		activity.quizBar = new AnswerPanel(activity.getApplicationContext());
		FrameLayout bar = (FrameLayout)activity.findViewById(R.id.quizbar);
		activity.quizBar.setupLayout(bar, activity.app.getScreenWidth(), activity.app.getScreenHeight());
		activity.quizBar.setApp(activity.app);
		FrameLayout question = (FrameLayout)activity.findViewById(R.id.question);
		activity.quizBar.start(question, LibroApp.libroDb, activity.pageList.get(activity.currentIndex)[2]);
	}
	
	/**
	 * Creates a fresh QuizWheelPanel over the qustionwheel frame and shows a quiz for the current
	 * page's sid in the shared question frame.
	 */
	static void showQuestionWheel(Menu_4_slider activity){
		activity.questionWheel = new QuizWheelPanel(activity.getApplicationContext());
		FrameLayout wheel = (FrameLayout)activity.findViewById(R.id.qustionwheel);
		activity.questionWheel.setupWheel(wheel, activity.app.getScreenWidth(), activity.app.getScreenHeight());
		activity.questionWheel.setApp(activity.app);
		FrameLayout question = (FrameLayout)activity.findViewById(R.id.question);
		activity.questionWheel.showQuiz(question, LibroApp.libroDb, activity.pageList.get(activity.currentIndex)[2]);
	}
	
	// reloads the bitmaps of the previous, current and next pages
	static void refreshPages(Menu_4_slider activity){
		// Child order mirrors onCreate: the previous page sits at 0 only when currentIndex > 0,
		// then the current page, then the next. At currentIndex 0 the current page is child 0 and
		// the next is child 1.
		int childIdx = 0;
		ZoomImageView first = (ZoomImageView)activity.flipper.getChildAt(0);
		if(activity.currentIndex-1>=0){
			first.setImageBitmap(activity.getBitmap(activity.currentIndex-1));
			childIdx = 1;
		}
		((ZoomImageView)activity.flipper.getChildAt(childIdx)).setImageBitmap(activity.getBitmap(activity.currentIndex));
		childIdx++;
		if(activity.currentIndex+1<activity.pageList.size())
			((ZoomImageView)activity.flipper.getChildAt(childIdx)).setImageBitmap(activity.getBitmap(activity.currentIndex+1));
	}
	
	protected final ZoomImageView currentPage(){
		return (ZoomImageView)flipper.getCurrentView();
	}
	
	/**
	 * Clears the image first so the view drops its bitmap before it leaves the flipper.
	 */
	protected final void removePage(int pageNumber){
		((ZoomImageView)flipper.getChildAt(pageNumber)).setImageDrawable(null);
		flipper.removeViewAt(pageNumber);
	}
	
	/**
	 * idx is the flipper position and page the pageList index.
	 */
	protected final void addPage(int idx, int page){
		ZoomImageView iv = new ZoomImageView(getApplicationContext());
		iv.setImageBitmap(getBitmap(page));
		flipper.addView(iv,idx);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_4);
		
		englishFileNames = new ArrayList();
		for(int i=0;i<variantNames.length;i++)
			englishFileNames.add(variantNames[i]);
		
		app = (LibroApp)getApplication();
		
		// initialize animation
		animInFromLeft = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.in_from_left);
		animInFromRight = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.in_from_right);
		animOutToLeft = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.out_to_left);
		animOutToRight = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.out_to_right);
		
		FrameLayout content = (FrameLayout)findViewById(R.id.slider);
		flipper = new ViewFlipper(getApplicationContext());
		
		content.addView(flipper);

		// modeFlags must be set before loadPages, because element 0 picks the picture variant
		// there.
		if(isIndexMode())
			modeFlags = new int[]{0,1,0,0};
		else
			modeFlags = new int[]{1,0,0,0};
		
		menuFactory = new ToolbarView(getApplicationContext());
		// Mode 3 is the normal toolbar, the same mode the "on" button restores.
		addUnderbarButtons(3);
		
		// Runs after app and englishFileNames are assigned, since loadPages reads both.
		loadPages(getParam());

		// add pages to view
		int viewCount;
		// With a previous page viewCount reaches 4+2 = 6, or 7 with a next page, so child 1, the
		// current page, is displayed. On the first page it is 2 or 3, so child 0.
		if(currentIndex-1>=0){
			addPage(flipper.getChildCount(),currentIndex-1);
			viewCount = 4;
		}else
			viewCount = 0;
		addPage(flipper.getChildCount(),currentIndex);
		viewCount += 2;
		if(currentIndex+1<pageList.size()){
			addPage(flipper.getChildCount(),currentIndex+1);
			viewCount++;
		}
		if(viewCount>=6)
			flipper.setDisplayedChild(1);
		else
			flipper.setDisplayedChild(0);
					
			
		gestureDetector = new GestureDetector(this, new SliderFlingListener(this));
		// The field initializer ran before onCreate, so doubleTapListener is already set here.
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		
		flipper.setOnTouchListener(new SliderTouchListener(this));
		
		// The drawer is built after loadPages because loadExplanation reads pageList at
		// currentIndex; it then slides to 53% of the screen width.
		if(isIndexMode()){
			setupSlideMenu();
			slideContainer.slideTo(app.getScreenWidth()*53/100);
		}
		
		// Prints the flipper's child count and the used heap (total minus free) to standard
		// output.
		Runtime r = Runtime.getRuntime();
		System.out.print(flipper.getChildCount());
		System.out.printf(">>used memory:%,11d[bytes]%n",
				r.totalMemory()-r.freeMemory());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes from the last index down so the remaining indices stay valid.
		for(int i=flipper.getChildCount()-1;i>=0;i--)
			removePage(i);
		new BackgroundReleaser(findViewById(R.id.menu_4_bg));
	}
	
	private final OnDoubleTapListener doubleTapListener = new SliderDoubleTapListener(this);
	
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
			// An "index" tag does nothing here. Setting and info open their screens with a bottom
			// slide, home returns to Menu_1 with param 100 and clears the activities above it,
			// back finishes, and off/on switch the toolbar to modes 4 and 3.
			if(!"index".equals(tag))
				if("setting".equals(tag)){
					Intent intent = new Intent();
					intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Setting");
					startActivity(intent);
					Menu_4_slider.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
				}else if("home".equals(tag)){
					app.playClickSound();
					Intent intent = new Intent();
					intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Menu_1");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("param", 100);
					startActivity(intent);
				}else
				if("back".equals(tag)){
					finish();
				}else
				if("off".equals(tag)){
					addUnderbarButtons(4);
				}else
				if("on".equals(tag)){
					// bring back to normal mode
					addUnderbarButtons(3);
				}else{
					if("info".equals(tag)){
						Intent intent = new Intent();
						intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Info");
						startActivity(intent);
						Menu_4_slider.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
					}
				}
		}
		// Consumes every event so the whole touch sequence stays with this button.
		return true;
	}
	
	
}
