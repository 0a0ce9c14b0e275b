/*
 * Handles the paging screen's prev, next and back buttons by their tag, darkening a button while
 * it is pressed and restoring it on release.
 */
package droid.jp.heteml.macmic2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paging用ボタンリスナー
 */
final class PagingButtonListener implements View.OnTouchListener {
  
  /** Pagingクラス */
  final Paging paging;
  
  /**
   * コンストラクタ
   * 
   * @param paging Pagingクラス
   */
  PagingButtonListener(final Paging paging) {
    this.paging = paging;
  }
	
  /**
   * タッチリスナー
   * 
   * @param v View
   * @param event MotionEvent
   */
  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    BitmapDrawable d = null;
    
    if(event.getAction() == MotionEvent.ACTION_DOWN) {
      d = (BitmapDrawable)v.getBackground();
      // SRC_ATOP with semi-transparent black darkens only the button's visible pixels while it is
      // held.
      d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
      v.setBackgroundDrawable(d);
    } else if(event.getAction() == MotionEvent.ACTION_UP) {
      d = (BitmapDrawable)v.getBackground();
      // DST_IN with opaque black leaves the bitmap unchanged, which clears the pressed look.
      d.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
      v.setBackgroundDrawable(d);
      
      String order = (String)v.getTag();
      if("prev".equals(order)) {
        // Pages are 1-based and are clamped to 1 here and to the current chapter's page count
        // below.
        if(paging.page > 1) {
          paging.page--;
        }
        
        // The page is shown through the seek bar: progress is page - 1, and the seek listener
        // turns that back into the page number and shows it.
        paging.seekBar.setProgress(paging.page - 1);
      } else if("next".equals(order)) {
        if(paging.page < paging.pageCounts[paging.chapter - 1]) {
          paging.page++;
        }
        
        paging.seekBar.setProgress(paging.page - 1);
      } else if("back".equals(order)) {
        paging.finish();
      }
    }
    return false;
  }
}
