/*
 * Turns horizontal flings into page turns of a Menu_4_slider. onFling checks the gesture and plays
 * the flipper's slide animations, or an edge bounce at either end. It then calls slidePage, which
 * moves currentIndex and keeps the flipper holding only the pages around it. When the index
 * changes, the content of the active mode, chosen by modeFlags, is reloaded for the new page.
 */
package droid.jp.heteml.macmic2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

final class SliderFlingListener implements GestureDetector.OnGestureListener
{
	final Menu_4_slider slider;

    /**
     * A positive direction moves forward. Going forward drops child 0 once three children are
     * loaded and appends page currentIndex+1 if it exists. Going back drops child 2 and inserts
     * page currentIndex-1 at the front. For example, at index 0 with two children, going forward
     * gives index 1, adds a third child and shows child 1.
     */
    private void slidePage(int direction) {
		if (direction > 0) {
			slider.currentIndex++;
	    	if (slider.flipper.getChildCount() > 2) {
	    		slider.removePage(0);
	    	}
	    	if (slider.currentIndex+1 < slider.pageList.size()) {
	    		slider.addPage(slider.flipper.getChildCount(), slider.currentIndex+1);
	    	}
	    	if (slider.currentIndex > slider.pageList.size()-1) {
	    		slider.currentIndex = slider.pageList.size()-1;
	    	}
		} else {
			slider.currentIndex--;
	    	if (slider.flipper.getChildCount() > 2) {
	    		slider.removePage(2);
	    	}
	    	if (slider.currentIndex-1 >= 0) {
	    		slider.addPage(0, slider.currentIndex-1);
	    	}	    		
	    	if (slider.currentIndex < 0) {
	    		slider.currentIndex = 0;
	    	}
		}
    	// Only the first page has no previous page loaded ahead of it, so it is child 0; any later
    	// page sits at child 1.
    	if (slider.currentIndex > 0){
    		slider.flipper.setDisplayedChild(1);
    	} else {
    		slider.flipper.setDisplayedChild(0);
    	}
    }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean returnval = false;
		// The fling is handled only when the current page reports swipe triggering and the fling
		// is mostly horizontal. A positive velocityX is a rightward fling, which goes back a page.
		if (slider.currentPage().isSwipeTriggered() && Math.abs(velocityX) > Math.abs(velocityY)) {
			int old_index = slider.currentIndex;
			if (velocityX > 0){
				if (slider.currentIndex > 0) {
					slider.flipper.setInAnimation(slider.animInFromLeft);
					slider.flipper.setOutAnimation(slider.animOutToRight);
					slider.flipper.showPrevious();
					slider.flipper.showNext();
				} else {
					// At the first page no turn happens; the whole slider view plays a bounce
					// instead.
					Animation anim = AnimationUtils.loadAnimation(slider.getApplicationContext(), R.anim.left_end);
					slider.findViewById(R.id.slider).startAnimation(anim);					
				}
				if (slider.currentIndex > 0) {
			    	slidePage(-1);
				}
	    	} else {
				if (slider.currentIndex < slider.pageList.size()-1) {
		    		slider.flipper.setInAnimation(slider.animInFromRight);
		    		slider.flipper.setOutAnimation(slider.animOutToLeft);
		    		slider.flipper.showNext();
		    		slider.flipper.showPrevious();
				} else {
					Animation anim = AnimationUtils.loadAnimation(slider.getApplicationContext(), R.anim.right_end);
					slider.findViewById(R.id.slider).startAnimation(anim);
				}
				if (slider.currentIndex < slider.pageList.size()-1) {
			    	slidePage(1);
				}
	    	}
			// Comparing with old_index skips the reload when a fling at either end left the page
			// unchanged.
			if (old_index != slider.currentIndex){
				if (slider.modeFlags[1] > 0) slider.loadExplanation();
				else if (slider.modeFlags[2] > 0) slider.quizBar.start((FrameLayout) slider.findViewById(R.id.question), LibroApp.libroDb, slider.pageList.get(slider.currentIndex)[2]);
				else if (slider.modeFlags[3] > 0) slider.questionWheel.showQuiz((FrameLayout) slider.findViewById(R.id.question), LibroApp.libroDb, slider.pageList.get(slider.currentIndex)[2]);
			}
			// True is returned only for a handled fling; every other gesture callback returns
			// false or does nothing.
			returnval = true;
		}
		return returnval;
	}

	@Override
	public boolean onDown(MotionEvent event){
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	SliderFlingListener(Menu_4_slider slider)
	{
		this.slider = slider;
	}

}
