package droid.jp.heteml.macmic2;

import android.view.View;

final class CTopenClickListener implements View.OnClickListener {
    final CTopen activity;

    CTopenClickListener(final CTopen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The state is also the id of the dialog shown; any other state goes straight back to the
        // menu.
        if (this.activity.checkDataState() == CTopen.STATUS_INCOMP) {
            this.activity.showDialog(CTopen.STATUS_INCOMP);
        } else {
            this.activity.returnToMenu();
        }
    }
}
