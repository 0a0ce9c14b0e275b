/*
 * Turns touches on the Menu_4_slider page into calls on the current ZoomImageView, leaving the
 * bottom strip to other handling. ACTION_DOWN calls beginDrag, a second pointer calls beginZoom,
 * moves call updateTouch, and any pointer lifting calls endTouch. After each handled event the
 * page's matrix is applied and the event goes on to the owner's gesture detector.
 */
package droid.jp.heteml.macmic2;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchListener implements View.OnTouchListener
{
    final Menu_4_slider owner;

    SliderTouchListener(final Menu_4_slider owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        boolean handled;
        // Touches in the bottom 64/640 of the screen are not handled here.
        if (motionEvent.getY() > this.owner.app.getScreenHeight() - this.owner.app.getScreenHeight() * 64 / 640)
        {
            handled = false;
        }
        else
        {
            final ZoomImageView currentPage = this.owner.currentPage();
            // Masking drops the pointer index bits, so a second pointer going down or up matches
            // too.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    currentPage.beginZoom(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                {
                    currentPage.endTouch();
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                {
                    currentPage.beginDrag(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    currentPage.updateTouch(motionEvent);
                    break;
                }
            }
            // Applied after every handled event, including action types not listed above.
            currentPage.applyMatrix();
            // The detector needs every event, down and up included, to recognise taps and double
            // taps.
            this.owner.gestureDetector.onTouchEvent(motionEvent);
            handled = true;
        }
        return handled;
    }
}
