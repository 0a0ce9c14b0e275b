/*
 * Builds toolbar and header button rows in code from drawable resources, mostly scaling sizes from
 * a 960x640 design to the given screen size. buildToolbar lays out one of five variants, chosen by
 * kind, in a horizontal LinearLayout added to the target frame. buildHeader builds a back button
 * plus setting and info buttons. Each created button carries a name tag and is appended to the
 * static buttons list that both builders return. The context, the screen size, the list and the
 * segment states are static. A new instance therefore resets the list for every caller, and
 * setSegmentStates affects the next kind-3 build.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class ToolbarView extends View {
	/**
	 * Static, so it holds the context of the most recent constructor call.
	 */
	private static Context context;
	private static int screenWidth;
	private static int screenHeight;
	private static int[] segmentStates = new int[4]; // States of the four segments; a positive state darkens the segment.
	/**
	 * Reset only by the constructor, so calling the builders twice on one instance returns the
	 * buttons of both calls.
	 */
	private static ArrayList<View> buttons;
	private static ArrayList<View> toolbarList;
	/**
	 * Width divisor used by createPositionedButton. Kinds 1 and 5 set it to 1134 for their left
	 * buttons and restore 960 right after, so the right-side buttons use 960.
	 */
	private int designWidth = 960;
	

	public ToolbarView ( final Context contextApp ) {
		super( contextApp );
		context = contextApp;
		buttons = new ArrayList<View>();
		toolbarList = new ArrayList<View>();
				
	}

	// Creates a button with necessary attributes.
	private final Button createButton ( final int resId, final int leftMargin, final int rightMargin, final String tagName ) {
		final Button menuButton = new Button( context );
		// The bitmap is decoded only to read its dimensions; the background itself is set from the
		// same resource below.
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		
		// Pixel size scales with the screen; a 120x64 bitmap on a 1920x1280 screen gives 1920/960
		// and 1280/640, that is 240x128.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( bmp.getWidth() * screenWidth / 960, bmp.getHeight() * screenHeight / 640 );
		
		menuButton.setBackgroundResource(resId);
		
		// Margins are in design units; 13 on a 480-wide screen is 480 * 13 / 960 = 6.5, truncated
		// to 6 pixels.
		layoutParams.leftMargin = screenWidth * leftMargin / 960;
		layoutParams.rightMargin = screenWidth * rightMargin / 960;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		menuButton.setLayoutParams( layoutParams );
		
		menuButton.setTag( tagName );
		
		buttons.add(menuButton);
		
		return menuButton;
	}

	// Creates a segment with given attributes.
	private final Button createSegment( final int resId, final String tagName, final int state ) {
		final Button segment = new Button( context );
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( bmp.getWidth() * screenWidth / 960, bmp.getHeight() * screenHeight / 640 );

		segment.setBackgroundResource(resId);
		segment.setLayoutParams( layoutParams );
		segment.setTag( tagName );
		
		// The else branch's DST_IN filter with opaque black leaves the bitmap as drawn, so a state
		// of zero or below shows the plain segment.
		final BitmapDrawable bd = (BitmapDrawable) segment.getBackground();
		if ( state > 0 ) // An active segment is darkened.
			bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
		else
			bd.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
		segment.setBackgroundDrawable(bd);

		buttons.add( segment );
		return segment;
	}

	// Stores the states of the four segments.
	public static final void setSegmentStates( final int[] states  ) {
		// Exactly four entries are copied; a shorter array throws ArrayIndexOutOfBoundsException
		// and extra entries are ignored. The values only show on the next kind-3 buildToolbar.
		for ( int i = 0; i < 4; ++i )
			segmentStates[i] = states[i];
	}
	
	private final Button createPositionedButton ( final int resId, final int rightMargin, final int topMargin, final String tagName ) {
		final Button positionedButton = new Button( context );
		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		// Unlike createButton, the width divides by designWidth, and the margins are applied as
		// given in pixels, so callers pre-scale them, for example 13 * screenWidth / 960.
		final LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams( bmp.getWidth() * screenWidth / designWidth, bmp.getHeight() * screenHeight / 640 );
		
		buttonLayout.topMargin = topMargin;
		buttonLayout.rightMargin = rightMargin;
		
		positionedButton.setBackgroundResource(resId);
		positionedButton.setLayoutParams(buttonLayout);
		positionedButton.setTag(tagName);
		
		buttons.add(positionedButton);

		return positionedButton;
	}

	/**
	 * Stores the screen size first, because the create helpers read it. kind 1 puts index and
	 * paging at left with setting and info at right. kind 2 puts back at left with setting and
	 * info at right. kind 3 builds the underbar with back, home, four segments, setting, info and
	 * toolbar-off. kind 4 adds a lone toolbar-on button at bottom right. kind 5 adds
	 * paging_home_btn tagged "back" with setting and info. Any other value adds an empty bar.
	 * Returns the shared buttons list.
	 */
	public final ArrayList<View> buildToolbar ( final FrameLayout targetFrame, final int width, final int height, final int kind ) {

		screenWidth = width;
		screenHeight = height;
			
		final LinearLayout toolbar = new LinearLayout( context );
		final LinearLayout leftBox = new LinearLayout( context );
		final LinearLayout centerBox = new LinearLayout( context );
		final LinearLayout rightBox = new LinearLayout(context);
		
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
				
		// Only kind 3 gets a fixed bar 64/640 of the height with its own background, so a 720-high
		// screen gives 72 pixels; the other kinds fill the parent.
		if ( kind == 3 ) {
			toolbar.setBackgroundResource(R.drawable.ui_underbarback);
			toolbar.setLayoutParams( new LinearLayout.LayoutParams( width, 64 * height / 640) );
		} else {
			toolbar.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
		}
		
		leftBox.setOrientation(LinearLayout.VERTICAL);
		centerBox.setOrientation(LinearLayout.HORIZONTAL);
		rightBox.setOrientation(LinearLayout.HORIZONTAL);
		
		leftBox.setGravity(Gravity.BOTTOM);
		centerBox.setGravity(Gravity.BOTTOM);
		rightBox.setGravity(Gravity.BOTTOM);
		
		// Kinds 1, 2 and 5 keep these left-box params. Kind 3 sets its own, and kind 4 never adds
		// the left box.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			
		layoutParams.leftMargin = screenWidth * 13 / 960;
		leftBox.setLayoutParams(layoutParams);		
		
		switch ( kind ) {
		case 1:
			// The left buttons here are scaled against 1134 rather than 960; a 100-pixel-wide
			// bitmap on a 960 screen becomes 84 pixels.
			designWidth = 1134;
			leftBox.setPadding(43 * screenWidth / designWidth, 0, 0, 9 * screenHeight / 640);
			leftBox.addView(createPositionedButton(R.drawable.ui_01_index, 0, 0, "index"));
			// The left box is vertical, so "pageing" sits below "index", with a raw 8-pixel top
			// margin.
			leftBox.addView(createPositionedButton(R.drawable.btn_pageing, 0, 8, "pageing"));
			toolbar.addView(leftBox);

			designWidth = 960;
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.bottomMargin = 7 * screenHeight / 640;
			layoutParams.rightMargin = 13 * screenWidth / 960;
			rightBox.setLayoutParams(layoutParams);
			// The right box fills the remaining width with right and bottom gravity, pushing
			// setting and info to the bottom-right corner. Setting's right margin spaces it from
			// info.
			rightBox.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			rightBox.addView(createPositionedButton(R.drawable.ui_01_setting, 13 * screenWidth / 960, 0, "setting") );
			rightBox.addView(createPositionedButton(R.drawable.ui_01_manual, 0, 0, "info" ) );

			toolbar.addView(rightBox);
			break;
		case 2:
			leftBox.addView( createPositionedButton( R.drawable.ui_backbutton, 0 , 0, "back" ) );
			toolbar.addView(leftBox);
			
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.bottomMargin = 7 * screenHeight / 640;
			layoutParams.rightMargin = 13 * screenWidth / 960;
			rightBox.setLayoutParams(layoutParams);
			rightBox.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			rightBox.addView(createPositionedButton(R.drawable.ui_01_setting, 13 * screenWidth / 960, 0, "setting") );
			rightBox.addView(createPositionedButton(R.drawable.ui_01_manual, 0, 0, "info" ) );

			toolbar.addView(rightBox);
			break;
		case 3: // Underbar with home button, segments and toolbar switch.
			// Kind 3 children are laid out left to right in the order added: back, home, segments,
			// setting and info, then toolbar-off.
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			layoutParams.leftMargin = screenWidth * 12 / 960;
			leftBox.setLayoutParams(layoutParams);

			leftBox.addView( createPositionedButton( R.drawable.ui_backbutton, 0 , 0, "back" ) );
			toolbar.addView( leftBox );

			LinearLayout homeBox = new LinearLayout( context );
			
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			layoutParams.leftMargin = screenWidth * 10 / 960;
			layoutParams.topMargin = 6 * screenHeight / 640;
			homeBox.setLayoutParams( layoutParams);
			
			homeBox.addView( createPositionedButton(R.drawable.ui_05_home_button, 0, 0, "home") );
			toolbar.addView( homeBox );
			
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 8 * screenHeight / 640;
			layoutParams.leftMargin = screenWidth * 12 / 960;
			
			centerBox.setLayoutParams( layoutParams);

			// Tags "screen-0" to "screen-3" carry the segment index after a dash. Each segment
			// reads segmentStates at that index, so setSegmentStates must run before this build
			// for the darkening to match.
			centerBox.addView(createSegment(R.drawable.ui_segment01, "screen-0", segmentStates[0]) );
			centerBox.addView(createSegment(R.drawable.ui_segment02, "screen-1", segmentStates[1]) );
			centerBox.addView(createSegment(R.drawable.ui_segment03, "screen-2", segmentStates[2]) );
			centerBox.addView(createSegment(R.drawable.ui_segment04, "screen-3", segmentStates[3]) );
			
			toolbar.addView(centerBox);
			
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 7 * screenHeight / 640;
			layoutParams.leftMargin = screenWidth * 6 / 960;
			rightBox.setLayoutParams( layoutParams);
			
			rightBox.addView( createPositionedButton( R.drawable.ui_05_setting_button, 0, 0, "setting" ) );
			// Here info, not setting, takes the 13-unit right margin, which spaces it from the
			// toolbar-off box.
			rightBox.addView( createPositionedButton( R.drawable.ui_05_info_button, 13 * screenWidth / 960, 0, "info" ) );
			
			toolbar.addView( rightBox );
			
			LinearLayout hideBox = new LinearLayout( context );
			
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			layoutParams.topMargin = screenHeight * 8 / 640;
			layoutParams.leftMargin = screenWidth * 2 / 960;
			
			hideBox.setLayoutParams( layoutParams);

			hideBox.addView( createPositionedButton( R.drawable.ui_05_toolbar_off, 0, 0, "off" ) );
			toolbar.addView( hideBox );

			break;
		case 4:
			// Kind 4 skips leftBox and fills the bar with one box holding the "on" button at
			// bottom right, 8 units in from the edge.
			final LinearLayout launchBox = new LinearLayout( context );

			launchBox.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			launchBox.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
			launchBox.addView(createPositionedButton( R.drawable.ui_00_toolbar_on, 8 * screenWidth / 960, 0, "on" ));
			toolbar.addView(launchBox);
				
			break;
		case 5:
			// Same left layout as kind 1, with a single paging_home_btn tagged "back".
			designWidth = 1134;
			leftBox.setPadding(43 * screenWidth / designWidth, 0, 0, 9 * screenHeight / 640);
			leftBox.addView(createPositionedButton(R.drawable.paging_home_btn, 0, 0, "back"));
			toolbar.addView(leftBox);

			designWidth = 960;
			layoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// These margins divide by 1136 rather than 960, so on a 1136-pixel-wide screen the
			// 13-unit right margin is exactly 13 pixels.
			layoutParams.bottomMargin = 7 * screenHeight / 1136;
			layoutParams.rightMargin = 13 * screenWidth / 1136;
			rightBox.setLayoutParams(layoutParams);
			rightBox.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			rightBox.addView(createPositionedButton(R.drawable.ui_01_setting, 13 * screenWidth / 1136, 0, "setting") );
			rightBox.addView(createPositionedButton(R.drawable.ui_01_manual, 0, 0, "info" ) );

			toolbar.addView(rightBox);
			break;
		default:
			break;	
		}

		// The bar is attached after all its children are added. The returned list also holds
		// buttons from earlier builds on this instance.
		targetFrame.addView( toolbar );
				
		return buttons;
	}

	/**
	 * Adds a header of 64/640 of the height to targetFrame. It uses createButton, whose margins
	 * are in design units, unlike the positioned buttons.
	 */
	public final ArrayList<View> buildHeader( final LinearLayout targetFrame, final int width, final int height ) {
		screenWidth = width;
		screenHeight = height;

		final LinearLayout header = new LinearLayout( context );
		header.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, 64 * height / 640 ) );

		final LinearLayout leftBox = new LinearLayout( context );
		final LinearLayout centerBox = new LinearLayout( context );

		targetFrame.addView(header);
		
		header.addView(leftBox);
		header.addView(centerBox);
		
		LinearLayout.LayoutParams align = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 lets the left box take the space the wrap-content right box leaves, so back
		// sits at left and the other two sit at right.
		align.weight = 1.0f;
		leftBox.setLayoutParams(align);
		centerBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		
		leftBox.addView( createButton( R.drawable.ui_backbutton, 13, 0, "back" ) );
		
		// Each right button takes a 13-unit right margin, so info also keeps a gap from the screen
		// edge.
		centerBox.addView( createButton( R.drawable.ui_01_setting, 0, 13, "setting" ) );
		centerBox.addView( createButton( R.drawable.ui_01_manual, 0, 13, "info" ) );
		
 		
		return buttons;
	}
}
