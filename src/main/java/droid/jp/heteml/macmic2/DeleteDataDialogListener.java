/*
 * On a click in dialog 3, removes that dialog, deletes the file at the app's expansion file path,
 * and returns to the menu whether or not the delete succeeded.
 */
package droid.jp.heteml.macmic2;

import android.content.DialogInterface;

import java.io.File;

final class DeleteDataDialogListener implements DialogInterface.OnClickListener {
    final CTopen activity;

    DeleteDataDialogListener(final CTopen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.removeDialog(3);
        new File(this.activity.app.getExpansionFilePath()).delete();
        this.activity.returnToMenu();
    }
}
