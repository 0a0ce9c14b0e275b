/*
 * Lets the user pick the aiu or abc index in Index_view and sends the choice back to the activity
 * that started it. Only tags the owner reports as active respond. A press tints the button
 * background, and a release removes the tint and, for those two tags, sets the result and closes
 * the screen.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexViewSelectTouchListener implements View.OnTouchListener
{
    final Index_view owner;

    IndexViewSelectTouchListener(final Index_view owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        // toString requires every view given this listener to carry a tag.
        if (this.owner.isTabActive(view.getTag().toString()))
        {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
                // Alpha 0x77 is 119/255, so the black overlay is about 47 percent opaque on the
                // bitmap's opaque pixels.
                bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
                view.setBackgroundDrawable(bitmapDrawable);
            }
            else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
                // Opaque black under DST_IN keeps the bitmap unchanged, which removes the press
                // tint.
                bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
                view.setBackgroundDrawable(bitmapDrawable);
                // Picking "aiu" or "abc" hands the tag back as "param" with RESULT_OK and
                // closes this screen.
                if ("aiu".equals(view.getTag()) | "abc".equals(view.getTag()))
                {
                    final Intent intent = new Intent();
                    intent.putExtra("param", view.getTag().toString());
                    this.owner.setResult(Activity.RESULT_OK, intent);
                    this.owner.finish();
                }
            }
        }
        // Consuming every event stops the view's own click handling, so this listener alone
        // responds to a tap.
        return true;
    }
}
