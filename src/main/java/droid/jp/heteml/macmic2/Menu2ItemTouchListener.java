package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every row opens Menu_3, told apart only by the row position.
 */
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
        if (motionEvent.getAction() == 0)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getBackground();
            // Pressed rows use XOR where the other menus use SRC_ATOP.
            bitmapDrawable.setColorFilter(new PorterDuffColorFilter(1996488704, PorterDuff.Mode.XOR));
            view.setBackgroundDrawable(bitmapDrawable);
        }
        else if (motionEvent.getAction() == 1)
        {
            final BitmapDrawable bitmapDrawable2 = (BitmapDrawable)view.getBackground();
            bitmapDrawable2.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.DST_IN));
            view.setBackgroundDrawable(bitmapDrawable2);
            this.owner.app.playMoveSound();
            final Intent intent = new Intent();
            intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Menu_3");
            // The row position itself is passed as "param", not a value looked up in a table.
            intent.putExtra("param", this.position);
            this.owner.startActivity(intent);
        }
        return false;
    }
}
