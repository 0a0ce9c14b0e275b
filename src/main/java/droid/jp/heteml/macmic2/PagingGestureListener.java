package droid.jp.heteml.macmic2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ジェスチャーリスナー
 */
final class PagingGestureListener implements GestureDetector.OnGestureListener {
	
	/** Pagingクラス */
	final Paging paging;
	
	/**
	 * コンストラクタ
	 * 
	 * @param paging Pagingオブジェクト
	 */
	PagingGestureListener(final Paging paging) {
		this.paging = paging;
	}

	/** 
	 * ダウンイベント
	 * 
	 * @param event MotionEvent
	 * @return 未処理
	 */
	@Override
	public final boolean onDown(final MotionEvent event) {
	  // Every callback here reports the gesture as unhandled. Touch movement reaches the page view
	  // through PagingTouchListener instead.
	  return false;
	}

	/** 
	 * フリックイベント
	 * 
	 * @param event MotionEvent
	 * @param event2 MotionEvent
	 * @param velocityX スクロールX速度
	 * @param velocityY スクロールY速度
	 */
	@Override
	public final boolean onFling(final MotionEvent event, final MotionEvent event2, 
			final float velocityX, final float velocityY) {
	  // Flings never turn pages; pages change only through the buttons and the seek bar.
	  return false;
	}

	/** 
	 * ロングプレス
	 * 
	 * @param event MotionEvent
	 */
	@Override
	public final void onLongPress(final MotionEvent event) {
	}

	/** 
	 * スクロール
	 * 
	 * @param event MotionEvent
	 * @param event2 MotionEvent
	 * @param distanceX スクロールX
	 * @param distanceY スクロールY
	 */
	@Override
	public final boolean onScroll(final MotionEvent event, final MotionEvent event2, 
			final float distanceX, final float distanceY) {
    // Dragging is handled by the page view's updateTouch, not here.
    return false;
	}

	/** 
	 * ショウプレスイベント
	 * 
	 * @param event MotionEvent
	 */
	@Override
	public final void onShowPress(final MotionEvent event) {
	}

	/** 
	 * シングルタップ
	 * 
	 * @param event MotionEvent
	 * @return 未処理
	 */
	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		return false;
	}
}
