/*
 * Stand-in for the wheel widget library: an adapter that shows an array of items as text rows.
 * Subclasses style each row through the hook a(TextView).
 */
package kankan.wheel.widget.a;

import android.content.Context;
import android.widget.TextView;

public class c {
    private final Context context;
    private final Object[] items;
    private int textColor = 0xFF101010;
    private int textSize = 24;

    public c(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /** A row for the item at index, styled by the hook. */
    public TextView getItem(int index) {
        TextView view = new TextView(context);
        a(view);
        view.setText(String.valueOf(items[index]));
        return view;
    }

    /** The style hook: colour and size of a row. */
    protected void a(TextView view) {
        view.setTextColor(b());
        view.setTextSize(c());
    }

    protected int b() {
        return textColor;
    }

    protected int c() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }
}
