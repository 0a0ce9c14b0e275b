package droid.jp.heteml.macmic2;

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
        // Inactive tabs ignore the touch but still consume it.
        if (this.owner.isTabActive(view.getTag().toString()))
        {
            if (motionEvent.getAction() == 0)
            {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
                bitmapDrawable.setColorFilter(new PorterDuffColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP));
                view.setBackgroundDrawable(bitmapDrawable);
            }
            else if (motionEvent.getAction() == 1)
            {
                final BitmapDrawable bitmapDrawable2 = (BitmapDrawable)view.getBackground();
                bitmapDrawable2.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.DST_IN));
                view.setBackgroundDrawable(bitmapDrawable2);
                // Picking "aiu" or "abc" hands the tag back as "param" with RESULT_OK (-1) and
                // closes this screen.
                if ("aiu".equals(view.getTag()) | "abc".equals(view.getTag()))
                {
                    final Intent intent = new Intent();
                    intent.putExtra("param", view.getTag().toString());
                    this.owner.setResult(-1, intent);
                    this.owner.finish();
                }
            }
        }
        // Returning true consumes every event, so the view's own click handling does not run.
        return true;
    }
}
