package droid.jp.heteml.macmic2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 画面スライドコンテナクラス
 * 
 * 画面開始時ここの位置から徐々に展開する。
 */
public class SlideContainer extends FrameLayout {
  
  /** スクローラー */
  private static Scroller scroller;
  
  /**
   * コンストラクタ
   * 
   * @param context コンテキスト
   */
  public SlideContainer(final Context context) {
    super(context);
    // The scroller is static, so each new instance replaces it for every instance and for
    // setScrollPosition.
    scroller = new Scroller(context);
  }
  
  /**
   * コンストラクタ
   * 
   * @param context コンテキスト
   * @param attrs Attribute Set
   */
  public SlideContainer(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
  }

  /**
   * スクロール位置を設定する。
   * 
   * @param x 位置
   */
  public static void setScrollPosition(final int x) {
    // Sets only the end position, with no animation; the next slideTo starts from here.
    scroller.setFinalX(x);
    scroller.setFinalY(0);
  }
  
  /**
   * 指定の位置までスライドする。
   * 
   * @param to 位置
   */
  public final void slideTo(final int to) {
    int from = scroller.getFinalX(); 
    
    // Starts from the last final X, so a slide begins where the previous one was set to end, and
    // lasts 500 ms.
    scroller.startScroll(from, 0, Math.abs(from) - Math.abs(to), 0, 500);
    invalidate();
  }
  
  /**
   * スクロールさせる
   */
  @Override
  public void computeScroll() {
    // Keeps invalidating until the scroller reports it has finished. Only X moves.
    if(scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), 0);
      postInvalidate();
    }
  }
  
  /**
   * スクロールの最終位置を数値として取得する。
   * 
   * @return 位置
   */
  @Override
  public float getX() {
    // Returns the target position, not the current animated one.
    return scroller.getFinalX();
  }
}
