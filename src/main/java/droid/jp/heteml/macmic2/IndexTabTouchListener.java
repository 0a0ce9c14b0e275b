/*
 * Runs the tab bar of Index_jp. A press tints the tab's background bitmap and records its tag, and
 * a release clears the tint and acts on the tag: setting and info open their screens with a slide
 * from the bottom, index does nothing, and back finishes the owner. A cancel only clears the tint.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexTabTouchListener implements View.OnTouchListener
{
    final Index_jp owner;
    private String pressedTag;

    IndexTabTouchListener(final Index_jp owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        // The tag is kept so that release can check it lands on a view with the same tag.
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
            // Release and cancel apply the same filter to undo the pressed tint.
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable);
            final String tag = (String)view.getTag();
            // For the index tag, release only clears the tint; no screen is opened.
            if (!"index".equals(tag))
            {
                if ("setting".equals(tag))
                {
                    final Intent intent = new Intent();
                    intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Setting");
                    this.owner.startActivity(intent);
                    // overridePendingTransition must follow startActivity directly to replace the
                    // default transition with the bottom slide.
                    this.owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                }
                else if ("info".equals(tag))
                {
                    final Intent intent = new Intent();
                    intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Info");
                    this.owner.startActivity(intent);
                    this.owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else {
                    // Back finishes only when pressedTag matches this view's tag, for example a
                    // press and a release both on back. Any other tag on release does nothing.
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
        // Returning false leaves each event to the view's own onTouchEvent as well.
        return false;
    }
}
