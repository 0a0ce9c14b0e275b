package droid.jp.heteml.macmic2;

import android.graphics.drawable.Drawable;
import android.view.View;

// Releases a view's background drawable, so its bitmap can be reclaimed.
final class BackgroundReleaser {
	BackgroundReleaser ( final View view ) {
		final Drawable background = view.getBackground();
		if ( background != null ) {
			background.setCallback(null);
		}
		view.setBackgroundDrawable(null);
	}
}
