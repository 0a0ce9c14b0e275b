/*
 * Stand-in for the wheel widget library: a vertical wheel of text rows. It shows the adapter's
 * rows around a centre band, scrolls by dragging and settles with one item in the centre.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import kankan.wheel.widget.a.c;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private c adapter;
    private Drawable centerDrawable;
    private int currentItem;
    /** How far the rows are dragged from the current item, in pixels. */
    private int offset;
    private float lastY;
    private final Scroller scroller;

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    /** Sets the drawable behind the centre row. */
    public void a(int resId) {
        centerDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** Sets the adapter; the wheel starts at its first item. */
    public void a(c wheelAdapter) {
        adapter = wheelAdapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Stops any scrolling and puts the current item back in the centre. */
    public void a() {
        scroller.forceFinished(true);
        offset = 0;
        invalidate();
    }

    /** Lays the rows out again. */
    public void f() {
        requestLayout();
        invalidate();
    }

    /** Makes item current, scrolling to it when animated. */
    public void a(int item, boolean animated) {
        if (adapter == null || item < 0 || item >= adapter.getItemsCount()) {
            return;
        }
        int distance = (item - currentItem) * itemHeight() + offset;
        currentItem = item;
        offset = 0;
        scroller.forceFinished(true);
        if (animated && distance != 0) {
            scroller.startScroll(0, distance, 0, -distance, 400);
            offset = distance;
        }
        invalidate();
    }

    /** Whether y lies on the centre row. */
    public boolean a(float y) {
        int half = itemHeight() / 2;
        return y >= getHeight() / 2 - half && y <= getHeight() / 2 + half;
    }

    /** The current item. */
    public int e() {
        return currentItem;
    }

    private int itemHeight() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return 1;
        }
        TextView row = adapter.getItem(0);
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(1, row.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        int h = itemHeight();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            offset += (int) (event.getY() - lastY);
            lastY = event.getY();
            // Dragging down brings earlier items to the centre.
            while (offset > h / 2 && currentItem > 0) {
                currentItem--;
                offset -= h;
            }
            while (offset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
                currentItem++;
                offset += h;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (offset != 0) {
                scroller.startScroll(0, offset, 0, -offset, 200);
            }
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int center = getHeight() / 2;
        int h = itemHeight();
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center - h / 2, width, center + h / 2);
            centerDrawable.draw(canvas);
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            int top = center - h / 2 + (i - currentItem) * h + offset;
            if (top + h < 0 || top > getHeight()) {
                continue;
            }
            TextView row = adapter.getItem(i);
            row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            row.layout(0, 0, width, h);
            canvas.save();
            canvas.translate(0, top);
            row.draw(canvas);
            canvas.restore();
        }
    }
}
