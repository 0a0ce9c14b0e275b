/*
 * Handles touches on one Menu_1_2 entry, chosen by the position given at construction. A press
 * tints the entry's background bitmap. A release removes the tint and reads the entry's String[]
 * from owner.buttonInfo, where index 1 is an activity class name and index 2 a number. If a class
 * name is there, it plays the move sound and starts that activity with the number as the int extra
 * param; with an empty name it finishes the owner.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class Menu12ItemTouchListener implements View.OnTouchListener
{
    final Menu_1_2 owner;
    private final int position;

    Menu12ItemTouchListener(final Menu_1_2 owner, final int position)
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
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            view.setBackgroundDrawable(bitmapDrawable);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            // White is fully opaque, so DST_IN keeps the bitmap as it is and removes the SRC_ATOP
            // tint.
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable);
            final Intent intent = new Intent();
            // An empty class name means the entry returns to the previous screen.
            if (!"".equals(((String[])this.owner.buttonInfo.get(this.position))[1]))
            {
                this.owner.app.playMoveSound();
                intent.setClassName("droid.jp.heteml.macmic2", ((String[])this.owner.buttonInfo.get(this.position))[1]);
                // Index 2 must parse as an int; for example "3" gives param 3, and a non-numeric
                // string throws NumberFormatException.
                intent.putExtra("param", Integer.parseInt(((String[])this.owner.buttonInfo.get(this.position))[2]));
                this.owner.startActivity(intent);
            } else {
                intent.putExtra("param", Integer.parseInt(((String[])this.owner.buttonInfo.get(this.position))[2]));
                this.owner.finish();
            }
        }
        // Returning false leaves each event to the view's own handling as well.
        return false;
    }
}
