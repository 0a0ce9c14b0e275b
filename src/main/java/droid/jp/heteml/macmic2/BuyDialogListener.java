/*
 * Answers the buy dialog's click by opening the store page built from the app's own package name,
 * then finishing the Up screen it was given.
 */
package droid.jp.heteml.macmic2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BuyDialogListener implements DialogInterface.OnClickListener {
	final Up up;

	BuyDialogListener ( final Up upActivity ) {
		up = upActivity;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		// Opens this app's page in the store, then leaves.
		up.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + up.getPackageName())));
		up.finish();
	}
}
