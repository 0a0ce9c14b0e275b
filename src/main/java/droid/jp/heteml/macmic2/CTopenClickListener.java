package droid.jp.heteml.macmic2;

import android.view.View;

final class CTopenClickListener implements View.OnClickListener {
    final CTopen activity;

    CTopenClickListener(final CTopen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // State 21 is also the id of the dialog shown; any other state goes straight back to the
        // menu.
        if (this.activity.checkDataState() == 21) {
            this.activity.showDialog(21);
        } else {
            this.activity.returnToMenu();
        }
    }
}
