/*
 * Behaves like UpCloseDialogListener: any dialog button calls finish() on the stored object.
 */
package droid.jp.heteml.macmic2;

import android.content.DialogInterface;

final class UpExitDialogListener implements DialogInterface.OnClickListener {
	final Up up;
	
	UpExitDialogListener ( final Up upActivity ) {
		up = upActivity;
	}
	
	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		up.finish();
	}
}
