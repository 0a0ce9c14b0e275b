/*
 * Handles touches on the Menu_2 entry at the position fixed at construction. A press applies a
 * translucent black overlay with XOR. A release clears it with an opaque white DST_IN filter,
 * plays the move sound, and opens Menu_3 with that position as the int extra param.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class Menu2ItemTouchListener implements View.OnTouchListener
{
    final Menu_2 owner;
    private final int position;

    Menu2ItemTouchListener(final Menu_2 owner, final int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            // With XOR, an opaque bitmap pixel keeps 1 minus the overlay alpha, about 53 percent
            // here, so the entry fades rather than darkens.
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.XOR));
            view.setBackgroundDrawable(bitmapDrawable);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable);
            this.owner.app.playMoveSound();
            final Intent intent = new Intent();
            intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Menu_3");
            intent.putExtra("param", this.position);
            this.owner.startActivity(intent);
        }
        // Returning false passes each event on to the view's own handling.
        return false;
    }
}
