/*
 * Opens Menu_4_slider in index mode for the tapped row. The row position picks a file name from
 * owner.filenames, Index_view.getImageSid turns it into the param extra, and the click sound plays
 * before the start.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class IndexViewItemClickListener implements AdapterView.OnItemClickListener
{
    final Index_view owner;

    IndexViewItemClickListener(final Index_view owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
    {
        final Intent intent = new Intent();
        intent.setClassName(this.owner.getApplicationContext(), "droid.jp.heteml.macmic2.Menu_4_slider");
        // filenames must have an entry for every row the adapter shows, or get fails for the later
        // positions.
        intent.putExtra("param", Index_view.getImageSid((String)this.owner.filenames.get(position)));
        intent.putExtra("mode", "index");
        this.owner.app.playClickSound();
        this.owner.startActivity(intent);
    }
}
