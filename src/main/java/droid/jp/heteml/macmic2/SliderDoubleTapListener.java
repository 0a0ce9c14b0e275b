/*
 * Handles taps on the Menu_4_slider page. A double tap resets the current page's zoom, and a
 * confirmed single tap toggles a panel chosen by the owner's mode flags. Flag 2 is checked before
 * flag 3, so if both are positive only the answer panel can toggle, and only once the quiz bar has
 * questions.
 */
package droid.jp.heteml.macmic2;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SliderDoubleTapListener implements  GestureDetector.OnDoubleTapListener
{
    final Menu_4_slider owner;

    SliderDoubleTapListener(final Menu_4_slider owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent)
    {
        this.owner.currentPage().resetZoom();
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(final MotionEvent motionEvent)
    {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent)
    {
        if (this.owner.modeFlags[2] > 0)
        {
            if (this.owner.quizBar.hasQuestions())
            {
                AnswerPanel.toggleVisibility();
            }
        }
        else if (this.owner.modeFlags[3] > 0)
        {
            if (this.owner.questionWheel.isReady())
            {
                QuizWheelPanel.togglePanel();
            }
        }
        return true;
    }
}
