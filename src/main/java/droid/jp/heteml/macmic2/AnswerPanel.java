/*
 * Builds a strip of fourteen answer buttons in two rows of seven along the bottom of a frame,
 * scaled from a 960x640 design to the real screen. setupLayout must run first, because it stores
 * the frame and screen size in static fields that toggleVisibility and start rely on. start then
 * creates a QuizView in a given frame and loads the questions for one image. It uses the returned
 * score to enable the leading buttons and dim the rest, or hides the strip when no questions were
 * loaded. Every field except quizView and app is static, so all instances share them.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 回答パネルビュークラス
 */
public final class AnswerPanel extends LinearLayout {
  
  /** コンテキスト */
  private static Context context;
  
  /** 表示プロパティ */
  private static boolean hidden;
  
  /** 画面フレームコンテナ */
  private static FrameLayout container;
  
  /** スクリーン幅 */
  private static int screenWidth;
  
  /** スクリーン高さ */
  private static int screenHeight;
  
  /** 回答ボタンリスト */
  static ArrayList answerButtons;
  
  /** クイズビュー */
  QuizView quizView;
  
  /**
   * Must be set through setApp before start, because the QuizView built there reads the language
   * setting from it when it shows the first question.
   */
  LibroApp app;
  
  /**
   * コンストラクタ
   * 
   * @param context コンテキスト
   */
  public AnswerPanel(final Context context) {
    super(context);
    AnswerPanel.context = context;
    // The list is static, so building a new panel drops the buttons of any earlier one.
    // setupLayout refills it in creation order, so index i holds the button tagged quiz-(i+1).
    answerButtons = new ArrayList();
    // setupLayout shows the container, so the panel starts out not hidden.
    hidden = false;
  }
  
  /**
   * 回答ボタンを作成する。
   * 
   * @param res ボタン画像リソースID
   * @param margin 左マージン
   * @param y 上マージン
   * @param tag タグ値
   */
  private Button createAnswerButton(final int res, final int margin, final int y, 
      final String tag) {
    Button button = new Button(context);
    
    // Button size is the decoded bitmap size scaled by the screen-to-design ratio, multiplying
    // before dividing so integer division loses little. For example, a 120 px wide bitmap on a
    // 1280 px wide screen gives 120*1280/960 = 160.
    Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), res);
    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
      decodeResource.getWidth() * screenWidth/960, 
      decodeResource.getHeight() * screenHeight/640);
    // Margins use the same ratio: a left margin of 16 on a 1280 px wide screen becomes 16*1280/960
    // = 21 after integer division.
    lParams.leftMargin = screenWidth * margin/960;
    lParams.topMargin = screenHeight * y/640;
    button.setBackgroundResource(res);
    button.setLayoutParams(lParams);
    button.setTag(tag);
    button.setOnTouchListener(new ButtonTouchListener(this));
    // start later fetches buttons from this list by index, so the order of the creation calls in
    // setupLayout fixes which button is which.
    answerButtons.add(button);
    
    return button;
  }
  
  /**
   * 表示の切り替えを行う。
   */
  public static void toggleVisibility() {
    // Flips between VISIBLE and GONE, and GONE also frees the strip's layout space. It needs the
    // container stored by setupLayout, and hidden must match the container's real state for the
    // flip to go the right way.
    if(hidden) {
      container.setVisibility(VISIBLE);
    } else {
      container.setVisibility(GONE);
    }
    hidden = !hidden;
  }

  /**
   * レイアウトを設定する。
   * 
   * @param fl フレームコンテナ
   * @param w 画面幅
   * @param h 画面高さ
   */
  public final void setupLayout(final FrameLayout fl, final int w, final int h) {
    LinearLayout.LayoutParams cParams = null;
    // Kept in a static field so the static toggleVisibility can reach it.
    container = fl;
    container.setVisibility(VISIBLE);
    
    screenWidth = w;
    screenHeight = h;

    // コンテナフレーム設定
    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, 152 * screenHeight/640);
    // The strip is 152/640 of the screen height and sits 64/640 above the bottom edge. On a 1280
    // px tall screen that is 304 px high, 128 px up.
    fp.setMargins(0, 0, 0, 64 * screenHeight/640);
    fp.gravity = Gravity.BOTTOM;
    container.setLayoutParams(fp);
    
    // コンテナ内の構築
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    // Alpha 0xcc leaves the page behind the strip partly visible.
    column.setBackgroundColor(Color.argb(0xcc, 0x5e, 0x42, 0x26));
    container.addView(column);
    
    // 回答ボタンの配置    
    LinearLayout rowView = new LinearLayout(context);
    rowView.setOrientation(LinearLayout.HORIZONTAL);

    // First row: 16 design units before the first button, 4 between the others, and 16 from the
    // top.
    rowView.addView(createAnswerButton(R.drawable.answerbutton_1, 16, 16, "quiz-1"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_2,  4, 16, "quiz-2"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_3,  4, 16, "quiz-3"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_4,  4, 16, "quiz-4"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_5,  4, 16, "quiz-5"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_6,  4, 16, "quiz-6"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_7,  4, 16, "quiz-7"));
    column.addView(rowView);
    
    rowView = new LinearLayout(context);
    // The second row has only 3 design units of top margin, so it sits close under the first row.
    rowView.addView(createAnswerButton(R.drawable.answerbutton_8,  16, 3, "quiz-8"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_9,   4, 3, "quiz-9"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_10,  4, 3, "quiz-10"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_11,  4, 3, "quiz-11"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_12,  4, 3, "quiz-12"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_13,  4, 3, "quiz-13"));
    rowView.addView(createAnswerButton(R.drawable.answerbutton_14,  4, 3, "quiz-14"));
    column.addView(rowView);
  }

  /**
   * クイズを行うか否かを判定する。
   * クイズを行う場合は、クイズビューを表示しクイズをスタートする。
   * 
   * @param fl フレームコンテナ
   * @param helper データベースヘルパー
   * @param no 画像識別番号
   */
  public final void start(final FrameLayout fl, final AssetDatabaseHelper helper, 
      final String no) {
    // A new QuizView is built in mode 0 on every call, and its layoutQuiz clears whatever fl held
    // before.
    quizView = new QuizView(context, app);
    quizView.layoutQuiz(0, fl, screenWidth, screenHeight);
    quizView.setSource(helper, no);
    
    // loadQuestions also replaces the static question list, so hasQuestions below reflects this
    // image only.
    int maxScore = quizView.loadQuestions();
    
    // When questions exist, buttons quiz-1 to quiz-13 are enabled up to the score and dimmed after
    // it. A score of 3 enables indices 0 to 2 and dims 3 to 12.
    if(hasQuestions()) {
      for(int i = 0; i < 13; i++) {
        Button button = (Button)answerButtons.get(i);
        if(i < maxScore) {
          button.setEnabled(true);
          BitmapDrawable d = (BitmapDrawable)button.getBackground();
          // DST_IN with opaque black multiplies the bitmap's alpha by one, which leaves the image
          // as drawn and replaces any earlier dimming filter.
          d.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
          button.setBackgroundDrawable(d);
        } else {
          button.setEnabled(false);
          BitmapDrawable d = (BitmapDrawable)button.getBackground();
          // SRC_ATOP paints semi-transparent black only over the bitmap's visible pixels, dimming
          // the button without filling its transparent areas.
          d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
          button.setBackgroundDrawable(d);
        }
      }
    } else {
      // The strip is hidden only while it is on screen, so toggleVisibility never flips an already
      // hidden strip back on.
      if(container.isShown()) {
        toggleVisibility();
      }
    }
  } 
  
  public final void setApp(final LibroApp app) {
    this.app = app;
  }
  
  /**
   * Reads the static list that the last loadQuestions call created; before any load that list does
   * not exist yet.
   */
  public final boolean hasQuestions() {
    return QuizView.hasQuestions();
  }
}
