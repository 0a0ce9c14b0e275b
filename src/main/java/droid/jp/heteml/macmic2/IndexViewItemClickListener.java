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
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2)
    {
        final Intent intent = new Intent();
        intent.setClassName(this.owner.getApplicationContext(), "droid.jp.heteml.macmic2.Menu_4_slider");
        final Index_view owner = this.owner;
        // The row position indexes filenames directly, so filenames must hold one entry per row in
        // adapter order.
        intent.putExtra("param", Index_view.getImageSid((String)this.owner.filenames.get(n)));
        // Launches from this list always carry mode "index".
        intent.putExtra("mode", "index");
        this.owner.app.playClickSound();
        this.owner.startActivity(intent);
    }
}
