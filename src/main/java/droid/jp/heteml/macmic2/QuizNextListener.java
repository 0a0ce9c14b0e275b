/*
 * Advances the quiz by one question each time the next button is released, and removes the button
 * once the last question is shown.
 */
package droid.jp.heteml.macmic2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/** 
 * クイズビューの次へボタンリスナー
 */
final class QuizNextListener implements View.OnTouchListener {
  
  /** クイズクラス */
  final QuizView quiz;
  
  /**
   * コンストラクタ
   * 
   * @param quiz クイズクラス
   */
  QuizNextListener(final QuizView quiz) {
    this.quiz = quiz;
  }
  
  /**
   * タッチ時イベント
   * 
   * @param v View
   * @param event MotionEvent
   */
  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    BitmapDrawable d = null;
    
    if(event.getAction() == MotionEvent.ACTION_DOWN) {
      d = (BitmapDrawable)v.getBackground();
      d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
      v.setBackgroundDrawable(d);
    } else if(event.getAction() == MotionEvent.ACTION_UP) {
      d = (BitmapDrawable)v.getBackground();
      d.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
      v.setBackgroundDrawable(d);
      
      // The index is advanced before the checks below, so they see the question about to be shown.
      quiz.questionIndex++;
      
      // On the last question the button loses its image and listener. With 5 questions this
      // happens when the index reaches 4, as question 5 appears.
      if(quiz.questionIndex >= quiz.questionCount - 1) {
        v.setBackgroundDrawable(null);
        v.setOnTouchListener(null);
      }
      
      // Both bounds keep the index within the loaded questions before one is shown.
      if(quiz.questionIndex < quiz.questionCount 
          & quiz.questionIndex < QuizView.questions.size()) {
        quiz.showQuestion();
      }
    }
    return false;
  }
}
