/*
 * Routes touches on the page view to its drag and zoom handlers, then passes each event on to the
 * gesture detector, where a double tap resets the zoom.
 */
package droid.jp.heteml.macmic2;

import android.view.MotionEvent;
import android.view.View;

/** 
 * タッチリスナー
 */
final class PagingTouchListener implements View.OnTouchListener {
  
  /** Pagingクラス */
  final Paging paging;

  /** スクリーン幅 */
  int screenWidth;
  
  /** スクリーン高さ */
  int screenHeight;

  /**
   * コンストラクタ
   * 
   * @param paging Pagingクラス
   */
  PagingTouchListener(final Paging paging) {
    this.paging = paging;
    // Screen size is read only once, so the bottom-band cutoff below does not follow later size
    // changes.
    screenWidth = paging.app.getScreenWidth();
    screenHeight = paging.app.getScreenHeight();
  }
  
  /** 
   * タッチイベント
   * 
   * @param v View
   * @param event MotionEvent
   */
  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    // Touches in the bottom 64/640 of the screen fall through to other views. With a height of
    // 800, that is any y above 800 - 80 = 720.
    if(event.getY() > (screenHeight - 64 * screenHeight/640)) {
      return false;
    }
    
    // Masking strips the pointer index, so second-finger down and up events match their constants.
    switch(event.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
      paging.pageView.beginDrag(event);
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      paging.pageView.beginZoom(event);
      break;
    case MotionEvent.ACTION_MOVE:
      paging.pageView.updateTouch(event);
      break;
    case MotionEvent.ACTION_UP:
      paging.pageView.endTouch();
      break;
    case MotionEvent.ACTION_POINTER_UP:
      paging.pageView.endTouch();
      break;
    default:
      break;
    }
    
    paging.pageView.applyMatrix();
    paging.gestureDetector.onTouchEvent(event);
    // Returning true claims the gesture, so the later move and up events keep arriving here.
    return true;
  }
}
