/*
 * Closes the Info screen and sets the slide to the bottom, which must come right after finish to
 * replace the default exit transition.
 */
package droid.jp.heteml.macmic2;

import android.view.View;

final class InfoCloseClickListener implements View.OnClickListener
{
    final Info owner;

    InfoCloseClickListener(final Info owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        this.owner.finish();
        this.owner.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
    }
}
