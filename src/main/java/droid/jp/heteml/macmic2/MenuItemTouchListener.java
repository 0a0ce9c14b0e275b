/*
 * Handles presses on one item of a Menu_paging menu. Pressing down tints the item's bitmap
 * background, and lifting restores it and then acts on row `position` of `paging.pageInfo`. If
 * element 1 of that row is non-empty, it names an activity class in this package, which is started
 * with element 2 parsed as the int extra "param". If element 1 is empty, the paging screen is
 * finished instead.
 */
package droid.jp.heteml.macmic2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class MenuItemTouchListener implements View.OnTouchListener
{

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			BitmapDrawable drawable = (BitmapDrawable) v.getBackground();
			// SRC_ATOP paints the colour only over the bitmap's opaque pixels, so the item darkens
			// but its transparent areas stay clear.
			drawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(drawable);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			BitmapDrawable drawable = (BitmapDrawable) v.getBackground();
			// White is opaque, so DST_IN leaves the bitmap unchanged, which replaces the pressed
			// tint.
			drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(drawable);

			Intent intent = new Intent();
			if (!"".equals(paging.pageInfo.get(position)[1]))
			{
				paging.app.playMoveSound();
					intent.setClassName("droid.jp.heteml.macmic2", paging.pageInfo.get(position)[1]);
				intent.putExtra("param", Integer.parseInt(paging.pageInfo.get(position)[2]));
				paging.startActivity(intent);
			}
			else
			{
				intent.putExtra("param", Integer.parseInt(paging.pageInfo.get(position)[2]));
				paging.finish();
			}
		}
		// Returning false leaves the event unconsumed, so ACTION_UP still reaches this listener
		// after the down.
		return false;
	}

	private final Menu_paging paging;
	private final int position;

	MenuItemTouchListener(Menu_paging menu_paging, int index)
	{
		paging = menu_paging;
		position = index;
	}
}
