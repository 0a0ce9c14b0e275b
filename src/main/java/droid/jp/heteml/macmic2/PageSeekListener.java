package droid.jp.heteml.macmic2;

import android.widget.SeekBar;

/** 
 * ページ送りが変更されたリスナー
 */
final class PageSeekListener implements SeekBar.OnSeekBarChangeListener {
  
  /** Pagingクラス */
  final Paging paging;
  
  /**
   * コンストラクタ
   * 
   * @param paging Pagingクラス
   */
  PageSeekListener(final Paging paging) {
    this.paging = paging;
  }

  /**
   * プログレスの変更
   * 
   * @param seekBar SeekBar
   * @param progress プログレス値
   * @param fromUser ユーザーからの変更
   */
  @Override
  public final void onProgressChanged(final SeekBar seekBar, final int progress, 
      final boolean fromUser) {
    // Progress is zero-based while pages start at 1: progress 0 shows page 1. This also fires for
    // setProgress calls, which is how the prev and next buttons turn pages.
    paging.page = progress + 1;
    paging.showPage(paging.page);
  }

  /**
   * トラッキング開始
   */
  @Override
  public final void onStartTrackingTouch(final SeekBar seekBar) {
  }

  /**
   * トラッキング停止
   */
  @Override
  public final void onStopTrackingTouch(final SeekBar seekBar) {
  }
}
