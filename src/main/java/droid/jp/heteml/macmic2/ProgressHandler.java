/*
 * Receives messages from a background task. A finish code closes the progress dialog and shows a
 * result dialog, while a progress value updates the dialog's bar.
 */
package droid.jp.heteml.macmic2;

import android.os.Handler;
import android.os.Message;

/**
 * 処理進捗プログレスハンドラー
 */
final class ProgressHandler extends Handler {
  
  /** CTopenクラス */
  final CTopen owner;
  
  /**
   * コンストラクタ
   * 
   * @param owner CTopenクラス
   */
  ProgressHandler(final CTopen owner) {
    this.owner = owner;
  }
  
  /**
   * 処理終了・進捗ハンドリング
   * 
   * @param msg メッセージ
   */
  @Override
  public final void handleMessage(final Message msg) {
    String finish= msg.getData().getString("finish");
    if (finish != null) {
      CTopen.resetTaskState();
      CTopen.clearProgressDialog();
      owner.removeDialog(CTopen.STATUS_INCOMP);
      // Code 1 means success; any other code is stored with an err. prefix for dialog 4.
      if ("1".equals(finish)) {
        owner.showDialog(3);
      } else {
        CTopen.errorMessage = "err." + finish;
        owner.showDialog(4);
      }
    } else {
      // A missing value reads as 0. The bar is updated only while the dialog exists and is
      // showing.
      int process = msg.getData().getInt("process");
      if (CTopen.progressDialog != null) {
        if (CTopen.progressDialog.isShowing()) {
          CTopen.progressDialog.setProgress(process);
        }
      }
    }
  }
}
