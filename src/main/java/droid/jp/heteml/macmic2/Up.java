/*
 * Checks the app's license at start-up and shows a spinner while the check runs. The answer goes
 * to a LicenseCallback built from this activity. onCreateDialog defines two dialogs for ids 0 and
 * 1: one offers to buy or quit, the other only to quit. The checker is released when the activity
 * is destroyed.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * 起動時ライセンスチェッククラス
 */
public class Up extends Activity {
  
  /** ライセンスチェック */ 
  private LicenseChecker licenseChecker; 
  
  /** ライセンスチェックコールバック */
  private LicenseCheckerCallback licenseCallback;
  
  /** ハンドラー */
  private Handler handler;
  
  /** salt */
  private static final byte[] salt = new byte[] {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };
  
  /**
   * 起動時処理
   * 
   * @param savedInstanceState 保存されていたインスタンスステート
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Window features must be requested before any content is set, so this comes right after
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    
    handler = new Handler();
    
    // デバイスID取得
    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    
    licenseCallback = new LicenseCallback(this, (byte) 0);
    // The checker's policy is built with the salt, the package name and the device's Android ID.
    // The string is the public key the checker uses to verify responses.
    licenseChecker = new LicenseChecker(this, 
      new com.google.android.vending.a.t(this, 
        new AESObfuscator(salt, getPackageName(), deviceId)),            
      "YOUR_BASE64_LICENSE_PUBLIC_KEY"
    );
    
    setProgressBarIndeterminateVisibility(true);
    // The check runs asynchronously: this method returns at once, and the callback receives the
    // answer later.
    licenseChecker.checkAccess(licenseCallback);
  }
  
  /** 
   * ダイアログを生成する。
   * 
   * @param id ダイアログID
   * @return 生成したダイアログ
   */
  @Override
  protected Dialog onCreateDialog(final int id) {
    AlertDialog dialog = null;
    // Both dialogs are non-cancelable, so the user must press a button; any other id returns null.
    switch(id) {
    case 0:
      dialog = new AlertDialog.Builder(Up.this)
       .setTitle(R.string.unlicensed_dialog_title)
       .setMessage(R.string.unlicensed_dialog_body)
       .setPositiveButton(R.string.buy_button, new BuyDialogListener(this))
       .setNegativeButton(R.string.quit_button, new UpCloseDialogListener(this))
       .setCancelable(false).create();
      break;
    case 1:
      dialog = new AlertDialog.Builder(Up.this)
       .setTitle(R.string.unlicensed_dialog_title)
       .setMessage(R.string.unlicensed_dialog_body_error)       
       .setNegativeButton(R.string.quit_button, new UpExitDialogListener(this))
       .setCancelable(false).create();
      break;
    default:
        break;
    }
    return dialog;
  }
  
  /**
   * 終了時
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Lets the checker release its connection to the licensing service when the activity goes
    // away.
    licenseChecker.onDestroy();
  }
}
