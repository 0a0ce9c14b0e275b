/*
 * Shows a quiz for one image in a bar that holds an icon, a scrolling question label and a next
 * button, filled from the details table of an asset database. Callers run layoutQuiz to build the
 * bar and setSource to choose the image. They then call loadQuestions, which puts up to five
 * randomly ordered rows into the static questions list and shows the first. The next button's
 * listener advances questionIndex and calls showQuestion, while getCurrentAnswer, isCorrect and
 * getCurrentScore read the entry at that index. Each entry holds name, name_en and no, in that
 * order.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * クイズ表示ビュークラス
 */
public final class QuizView extends LinearLayout {
  
  /** コンテキスト */
  private Context context;
  
  /** Questions and answers */
  static ArrayList questions;
  
  /** 現在の質問インデックス */
  int questionIndex;
  
  /** 質問文字列 */
  private ScrollingTextView questionView;
  
  /** 次へボタン */
  private Button nextButton;
  
  /** 画面フレームコンテナ */
  private FrameLayout container;
  
  /** スクリーン幅 */
  private int width;
  
  /** スクリーン高さ */
  private int height;
  
  /** 現在の画像番号 */
  private String imageNo;
  
  /** データベース */
  private AssetDatabaseHelper dbHelper;
  
  /** 質問数 */
  int questionCount;
  
  /**
   * Set by layoutQuiz. Mode 0 labels questions with the name for the current language and scores
   * by the highest no; mode 1 labels them with the no column and scores by row count.
   */
  private int mode;
  
  /**
   * Used to pick Japanese or English text for labels and answers.
   */
  private LibroApp app;
  
  /**
   * コンストラクタ
   * 
   * @param context コンテキスト
   * @param app アプリケーションクラス
   */
  public QuizView(final Context context, final LibroApp app) {
    super(context);
    this.context = context;
    this.app = app;
  }

  /**
   * 現在の質問を表示する。
   */
  final void showQuestion() {
    // Mode 0 uses the Japanese name in Japanese and the English name otherwise. The label also
    // carries the 1-based position and the count, so index 0 of 5 gives 1 and 5.
    if(mode == 0) {
      if(app.isJapanese()) {
        questionView.setLabel(context.getString(R.string.quizz_q1, questionIndex + 1,
          questionCount, ((String[])questions.get(questionIndex))[0]));
      } else {
        questionView.setLabel(context.getString(R.string.quizz_q1, questionIndex + 1, 
            questionCount, ((String[])questions.get(questionIndex))[1]));
      }
    }
    
    if(mode == 1) {
      questionView.setLabel(context.getString(R.string.quizz_q2, questionIndex + 1, 
          questionCount, ((String[])questions.get(questionIndex))[2]));
    }
    ScrollingTextView.startScroll();
  }
  
  public static boolean hasQuestions() {
    // Needs loadQuestions to have created the list at least once.
    return !questions.isEmpty();
  }
  
  /**
   * データベースからクイズを読み込み、最初の質問を表示する。
   * 
   * @return 有効にする回答ボタンの数
   */
  public final int loadQuestions() {
    int score = 0;
    
    // Every call replaces the list shared by all views, since the field is static.
    questions = new ArrayList();
    
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Rows for the image come back in random order, so each load can ask a different subset.
    Cursor c = db.query("details", new String[] { 
    		"name", "name_en", "no" }, 
    		"image_no=?", 
    		new String[] { imageNo }, null, null, "RANDOM()");
    c.moveToFirst();
    
    // A first row named Non marks an image without a quiz. The label says so, the next button is
    // hidden, and 0 is returned with the list left empty, which makes AnswerPanel hide itself.
    if("Non".equals(c.getString(0))) {
      questionView.setText(R.string.quizz_no);
      nextButton.setVisibility(GONE);
      c.close();
      db.close();
      return score;
    }
    
    // At most five questions are asked: 8 rows give 5, and 3 rows give 3.
    if(c.getCount() > 5) {
      questionCount = 5;
    } else {
      questionCount = c.getCount();
    }
    c.moveToFirst();
    
    // Mode 0 returns the highest no over all rows, not only the asked ones. No values 3, 7 and 2
    // give 7, which AnswerPanel uses as the number of buttons to enable.
    if(mode == 0) {
	    for(int i = 0; i < c.getCount(); i++) {
	      if(score < Integer.parseInt(c.getString(2))) {
	        score = Integer.parseInt(c.getString(2));
	      }
	      
	      c.moveToNext();
	    } 
    } else if(mode == 1) {
    	score = c.getCount();
    }
    c.moveToFirst();
    
    // Because the rows are shuffled, taking the first questionCount of them picks a random subset.
    for(int i = 0; i < questionCount; i++) {
      questions.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
      c.moveToNext();
    }
    questionIndex = 0;

    c.close();
    db.close();
    
    // Cursor and database are already closed, since showing the question only reads the list
    // filled above.
    showQuestion();
    
    return score;
  }
  
  /**
   * クイズ表示用のレイアウトを生成する。
   * 
   * @param mode 出題モード
   * @param fl フレームコンテナ
   * @param w 画面幅
   * @param h 画面高さ
   */
  public final void layoutQuiz(final int mode, final FrameLayout fl, final int w, final int h) {
    LinearLayout.LayoutParams cParams = null;
    
    container = fl;
    width = w;
    height = h;
    this.mode = mode;
    
    // Clears the frame so earlier content is replaced. The bar is then 62/640 of the screen
    // height, which is 124 on a 1280 px tall screen.
    container.removeAllViewsInLayout();
    
    // コンテナフレーム設定
    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, 62 * height/640);
    container.setLayoutParams(fp);
    
    // コンテナレイアウト構築
    cParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    LinearLayout inner = new LinearLayout(context);
    inner.setOrientation(LinearLayout.HORIZONTAL);
    inner.setBackgroundColor(Color.argb(0xcc, 0x28, 0x28, 0x28));
    inner.setLayoutParams(cParams);
    container.addView(inner);
    
    // 質問アイコン
    cParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
    ImageView q = new ImageView(context);
    q.setImageResource(R.drawable.ui_06_q);
    q.setLayoutParams(cParams);
    inner.addView(q);
    
    // 質問設定
    cParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    // Weight 1 lets the label take all the width left between the icon and the next button.
    cParams.weight = 1;
    questionView = new ScrollingTextView(context);
    questionView.setLayoutParams(cParams);    
    questionView.setGravity(Gravity.CENTER_VERTICAL);
    inner.addView(questionView);
    
    // 次へボタン設定
    nextButton = new Button(context);
    nextButton.setBackgroundResource(R.drawable.ui_06_next);
    cParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
    nextButton.setLayoutParams(cParams);
    inner.addView(nextButton);
    // The listener holds this view and moves questionIndex forward on each release.
    nextButton.setOnTouchListener(new QuizNextListener(this));
  }
  
  /**
   * データベース上の画像識別情報を設定する。
   * 
   * @param helper データベースヘルパー
   * @param no 画像番号
   */
  public final void setSource(final AssetDatabaseHelper helper, final String no) {
    this.imageNo = no;
    this.dbHelper = helper;
  }

  /**
   * 現在のクイズに正解したかどうかをチェックする。
   * 
   * @param message ボタンメッセージ
   */
  public final boolean isCorrect(final String message) {
	// Uses an exact string match, so the caller's text must have the same form as
	// getCurrentAnswer, as getQuestionTitles produces.
	if(message.equals(getCurrentAnswer())) {
	  return true;
	}
	
    return false;
  }
  
  /**
   * 現在の画像に含まれる名称の一覧を取得する。
   * 
   * @return 名称の一覧
   */
  public final ArrayList getQuestionTitles() {
    ArrayList result = new ArrayList();
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	Cursor c = db.query("details", 
			new String[] { "name", "name_en" }, 
			"image_no=?", 
			new String[] { imageNo }, null, null, "RANDOM()");
	
	c.moveToFirst();
    for(int i = 0; i < c.getCount(); i++) {
      StringBuffer sb = new StringBuffer();
      // Japanese titles join both names with a space, and English ones use the English name alone.
      // This matches getCurrentAnswer, so any title can be passed to isCorrect.
      if(app.isJapanese()) {
        sb.append(c.getString(0));
        sb.append(" ");
        sb.append(c.getString(1));
      } else {
    	sb.append(c.getString(1));
      }
      
      result.add(sb.toString());
      c.moveToNext();
    }

    c.close();
    db.close();
    
    return result;
  }
  
  /**
   * 現在の回答を取得する。
   * 
   * @return 回答
   */
  public final String getCurrentAnswer() {
    if(app.isJapanese()) {
      StringBuffer sb = new StringBuffer();
      sb.append(((String[])questions.get(questionIndex))[0]);
      sb.append(" ");
      sb.append(((String[])questions.get(questionIndex))[1]);
      
      return sb.toString();
    } 
    
    return ((String[])questions.get(questionIndex))[1];
  }
  
  /**
   * 指定のスコア(配点)を取得する。
   * 
   * @return 配点
   */
  public final int getCurrentScore() {
    // Throws NumberFormatException if the stored no value is not a decimal integer.
    return Integer.parseInt(((String[])questions.get(questionIndex))[2]);
  }
}
