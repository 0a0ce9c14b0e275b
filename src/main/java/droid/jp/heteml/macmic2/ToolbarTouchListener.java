/*
 * Builds a screen's toolbar and handles its buttons. addToolbar creates the bar on a frame with
 * ToolbarView and gives each returned button its own listener, bound to the owning activity. On
 * release the listener restores the button art and acts on its tag. "back" finishes the owner,
 * while "setting" and "info" start those screens with a slide-from-bottom transition. Any other
 * tag gets only the tint change.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Toolbar of kind 2 on the chapter and image lists: back finishes, setting and info open their
 * screens.
 */
final class ToolbarTouchListener implements View.OnTouchListener
{
    final Activity owner;

    ToolbarTouchListener(final Activity owner)
    {
        this.owner = owner;
    }

    // Builds the kind 2 toolbar on bg, its buttons bound to this listener.
    static void addToolbar(final Activity owner, final FrameLayout bg, final int width, final int height)
    {
        // Built with the application context; the listeners, not the view, hold the activity.
        final ToolbarView tbv = new ToolbarView(owner.getApplicationContext());
        for (View button : tbv.buildToolbar(bg, width, height, 2)) {
            button.setOnTouchListener(new ToolbarTouchListener(owner));
        }
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent e)
    {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            BitmapDrawable d = (BitmapDrawable) v.getBackground();
            // A press darkens the art; on release, DST_IN with opaque black leaves the art
            // unchanged again.
            d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackgroundDrawable(d);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            BitmapDrawable d = (BitmapDrawable) v.getBackground();
            d.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(d);
            String tag = (String) v.getTag();
            if ("back".equals(tag)) {
                owner.finish();
            } else if ("setting".equals(tag) || "info".equals(tag)) {
                Intent intent = new Intent();
                intent.setClassName("droid.jp.heteml.macmic2",
                        "setting".equals(tag) ? "droid.jp.heteml.macmic2.Setting" : "droid.jp.heteml.macmic2.Info");
                owner.startActivity(intent);
                owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
            }
        }
        // Returning false lets the touch reach the button's own handling too.
        return false;
    }
}
