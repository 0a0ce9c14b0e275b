/*
 * Runs the tab bar of Index_view the same way as in Index_jp. Press tints and remembers the tag.
 * Release clears the tint, opens Setting or Info with a slide from the bottom, ignores index, and
 * finishes the owner for back. Cancel only clears the tint. Because the listener returns false,
 * the view's own touch handling runs after it too.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexViewTabTouchListener implements View.OnTouchListener
{
    final Index_view owner;
    private String pressedTag;

    IndexViewTabTouchListener(final Index_view owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        // The tag is stored so that release can require the same tag before finishing.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            view.setBackgroundDrawable(bitmapDrawable);
            this.pressedTag = view.getTag().toString();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            // Release and cancel share this filter to undo the pressed tint.
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable);
            final String tag = (String)view.getTag();
            // The index tag gets only the cleared tint on release; no screen is opened.
            if (!"index".equals(tag))
            {
                if ("setting".equals(tag))
                {
                    final Intent intent = new Intent();
                    intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Setting");
                    this.owner.startActivity(intent);
                    // The slide animation replaces the default one only when set right after
                    // startActivity.
                    this.owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                }
                else if ("info".equals(tag))
                {
                    final Intent intent = new Intent();
                    intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Info");
                    this.owner.startActivity(intent);
                    this.owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else {
                    // Finishing needs both conditions: the stored press tag equals this view's
                    // tag, and the tag is back. Other unknown tags fall through with no action.
                    if (this.pressedTag.equals(view.getTag().toString()) & "back".equals(tag)) {
                        this.owner.finish();
                    }
                }
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable);
        }
        // Returning false passes each event on to the view's own onTouchEvent.
        return false;
    }
}
