/*
 * Handles the cancel button of the STATUS_INCOMP dialog. It cancels the shared extraction task
 * with interruption, if one exists, then removes the dialog and resets CTopen's static task and
 * progress state.
 */
package droid.jp.heteml.macmic2;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CTopen activity;

    CancelDialogListener(final CTopen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        if (CTopen.extractTask != null) {
            CTopen.extractTask.cancel(true);
        }
        this.activity.removeDialog(CTopen.STATUS_INCOMP);
        CTopen.resetTaskState();
        CTopen.clearProgressDialog();
    }
}
