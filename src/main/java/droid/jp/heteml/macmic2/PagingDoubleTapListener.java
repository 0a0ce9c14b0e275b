package droid.jp.heteml.macmic2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ダブルタップリスナー
 */
final class PagingDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	
	/** Pagingクラス */
	final Paging paging;
	
	/**
	 * コンストラクタ
	 * 
	 * @param paging Pagingオブジェクト
	 */
	PagingDoubleTapListener(final Paging paging) {
	  this.paging = paging;
	}

	/** 
	 * ダブルタップイベント
	 * 
	 * @param event MotionEvent
	 * @return 未処理
	 */
	@Override
	public final boolean onDoubleTap(final MotionEvent event) {
    // The page view does the work. Returning false reports the event as not consumed.
    paging.pageView.resetZoom();

    return false;
	}

	/** 
	 * イベント
	 * 
	 * @param event MotionEvent
	 * @return 未処理
	 */
	@Override
	public final boolean onDoubleTapEvent(final MotionEvent event) {
	  // Intermediate down, move and up events of a double tap are ignored.
	  return false;
	}

	/** 
	 * シングルタップ
	 * 
	 * @param event MotionEvent
	 * @return 未処理
	 */
	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent event) {
		return false;
	}
}
