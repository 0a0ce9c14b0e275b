/*
 * Delayed Runnable that clears the press tint on whichever view its ButtonTouchListener last
 * stored in pressedView. It applies a DST_IN filter with opaque black, which leaves the bitmap
 * unchanged.
 */
package droid.jp.heteml.macmic2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

// It is called after 800ms from answer button pressed.
final class ColorResetTask implements Runnable {
	final ButtonTouchListener owner;

	ColorResetTask( final ButtonTouchListener listener ) {
		owner = listener;
	}
	
	public final void run ( ) {
		final BitmapDrawable bd = (BitmapDrawable) owner.pressedView.getBackground();
		bd.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
		owner.pressedView.setBackgroundDrawable(bd);
	}
}
