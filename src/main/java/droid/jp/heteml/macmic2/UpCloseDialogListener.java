/*
 * Dialog button listener that ignores which button was pressed and calls finish() on the object
 * given to its constructor.
 */
package droid.jp.heteml.macmic2;

import android.content.DialogInterface;

final class UpCloseDialogListener implements DialogInterface.OnClickListener {
	final Up up;
	
	UpCloseDialogListener ( final Up upActivity ) {
		up = upActivity;
	}
	
	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		up.finish();		
	}
}
