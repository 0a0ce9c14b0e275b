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
        boolean b;
        // Touches in the bottom 64/640 of the screen are not handled here.
        if (motionEvent.getY() > this.owner.app.getScreenHeight() - this.owner.app.getScreenHeight() * 64 / 640)
        {
            // For a 1280 px screen: 1280*64/640 = 128, so touches with y > 1152 return false and
            // go to other handlers.
            b = false;
        }
        else
        {
            final ZoomImageView currentPage = this.owner.currentPage();
            // Masking with 0xFF drops the pointer index bits. 5/6 are a second pointer going
            // down/up; 0/1/2 are down/up/move.
            switch (motionEvent.getAction() & 0xFF)
            {
                case 5:
                {
                    currentPage.beginZoom(motionEvent);
                    break;
                }
                case 6:
                case 1:
                {
                    currentPage.endTouch();
                    break;
                }
                case 0:
                {
                    currentPage.beginDrag(motionEvent);
                    break;
                }
                case 2:
                {
                    currentPage.updateTouch(motionEvent);
                    break;
                }
            }
            // The matrix is applied after every handled event, including actions not listed above.
            currentPage.applyMatrix();
            // The gesture detector sees the event only after the page has updated, and only
            // outside the bottom strip.
            this.owner.gestureDetector.onTouchEvent(motionEvent);
            b = true;
        }
        return b;
    }
}
