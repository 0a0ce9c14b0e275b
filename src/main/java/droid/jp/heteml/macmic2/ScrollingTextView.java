/*
 * TextView whose content slides in horizontally. onSizeChanged records the negated width,
 * startScroll runs a 1500 ms Scroller animation from there, and computeScroll applies each step.
 * The scroller and offset are static, so every instance shares the last-created scroller.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.widget.Scroller;
import android.widget.TextView;

// A text view whose text slides into place.
public final class ScrollingTextView extends TextView {
	private static Scroller scroller;
	private static int offset;

	public ScrollingTextView( final Context appContext ) {
		super( appContext );
		scroller = new Scroller(appContext);
	}
	
	static final void startScroll() {
        
        scroller.setFinalX(offset);
        
        // Starting at x = -w and moving by w ends at 0; for example, a width of 300 scrolls from
        // -300 to 0.
        scroller.startScroll(scroller.getFinalX(), 0, Math.abs(scroller.getFinalX()) - Math.abs(0), 0, 1500);
    }

	public final void setLabel(final String text ) {
		this.setText(text);
	}

	@Override
	public final void computeScroll() {
        if( scroller.computeScrollOffset() ) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

	@Override
	protected final void onSizeChanged( int w, int h, int oldW, int oldH ) {
        super.onSizeChanged( w, h, oldW, oldH );
        offset = -w;
    }
}
