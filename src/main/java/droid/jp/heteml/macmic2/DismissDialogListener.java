package droid.jp.heteml.macmic2;

import android.content.DialogInterface;

/**
 * Closes dialog 4 with removeDialog rather than dismiss, so the activity builds it again the next
 * time it is shown.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CTopen activity;

    DismissDialogListener(final CTopen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.removeDialog(4);
    }
}
