/*
 * Gives the keypad switch buttons of Index_jp a pressed look and acts on release. Only tags the
 * owner reports as active respond. A press darkens the background bitmap, and a release restores
 * it and, for the tag aiu or abc, asks the owner to show the matching keypad.
 */
package droid.jp.heteml.macmic2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class IndexButtonTouchListener implements View.OnTouchListener
{
    final Index_jp owner;

    IndexButtonTouchListener(final Index_jp owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        Log.v("poiu", "TOUCH");
        // Every view given this listener needs a tag, because toString is called on it before the
        // check.
        if (this.owner.isTabActive(view.getTag().toString()))
        {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
                // SRC_ATOP draws the black only over the bitmap's opaque pixels; alpha 0x77 is
                // 119/255, about 47 percent.
                bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
                view.setBackgroundDrawable(bitmapDrawable);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
                // Opaque black under DST_IN multiplies the bitmap by alpha 1, which leaves it as
                // drawn and clears the tint.
                bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
                view.setBackgroundDrawable(bitmapDrawable);
                if ("aiu".equals(view.getTag())) {
                    this.owner.showAiuKeypad();
                } else if ("abc".equals(view.getTag())) {
                    this.owner.showAbcKeypad();
                }
            }
        }
        // Returning true consumes every event, even on inactive tags, so the view's own click
        // handling never runs.
        return true;
    }
}
