/*
 * Opens Index_view for a result with request code 0. The clicked view's tag goes in the string
 * extra param, and the move sound plays before the screen starts.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.view.View;

final class IndexItemClickListener implements View.OnClickListener
{
    final Index_jp owner;

    IndexItemClickListener(final Index_jp owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent();
        intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Index_view");
        intent.putExtra("param", view.getTag().toString());
        this.owner.app.playMoveSound();
        this.owner.startActivityForResult(intent, 0);
    }
}
