/*
 * Provides text items for a wheel widget and sets the look of each item's TextView: one line, sans
 * serif, 15 pixels of padding above and below, and centered unless setLeftAligned is called.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

public final class WheelTextAdapter extends kankan.wheel.widget.a.c
{
    private int gravity;

    public WheelTextAdapter(final Context context, final Object[] array)
    {
        super(context, array);
        this.gravity = Gravity.CENTER;
    }

    @Override
    protected final void a(final TextView textView)
    {
        textView.setTextColor(this.b());
        textView.setGravity(this.gravity);
        textView.setTextSize(this.c());
        textView.setLines(1);
        textView.setPadding(0, 15, 0, 15);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    protected final void setLeftAligned()
    {
        // Affects only TextViews styled after this call, because the styling method reads gravity
        // every time it runs.
        this.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    protected final void applyItemStyle()
    {
        // Dark quiz rows at a size that keeps longer names on one line.
        this.setTextColor(0xFF202020);
        this.setTextSize(18);
    }
}
