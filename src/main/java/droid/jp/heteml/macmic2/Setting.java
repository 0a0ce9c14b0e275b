/*
 * Shows the preference screen with a header bar and a close button. It keeps the sound option's
 * summary and the app's sound flag in step with the stored setting.
 */
package droid.jp.heteml.macmic2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 設定ウィンドウクラス
 */
public class Setting extends PreferenceActivity {
  
  /** サウンドの設定 */
  private Preference soundPreference;
  
  /** アプリケーションクラス */
  private LibroApp app;
  
  /** 設定変更リスナー */
  private SettingPreferenceListener preferenceListener;
  
  /**
   * サウンド設定変更ハンドラー
   * 
   * @param prefs SharedPreferences
   * @param key 設定変更されたキー(sound)
   */
  protected final void updateSound(final SharedPreferences prefs, final String key) {
    // Only the sound key is handled, and an unset value counts as on. Both the summary text and
    // the app flag follow it.
    if("sound".equals(key)) {
      if(prefs.getBoolean(key, true)) {
        soundPreference.setSummary(getString(R.string.sound_on));
      } else {
        soundPreference.setSummary(getString(R.string.sound_off));
      }
      app.setSoundEnabled(prefs.getBoolean(key, true));
    }
  }
  
  /**
   * 起動時処理
   * 
   * @param icicle Bundle
   */
  @Override
  public void onCreate(final Bundle icicle) {
    super.onCreate(icicle);
    
    setContentView(R.layout.setting);
    addPreferencesFromResource(R.xml.pref);
    
    app = ((LibroApp)getApplication());
    int width = app.getScreenWidth();
    
    // The header bar's height is 64/960 of the screen width, which is 85 on a 1280 px wide screen.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
        64 * width / 960);    
    LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout1);
    layout.setLayoutParams(params);
    
    Button close = (Button)findViewById(R.id.close);
    close.setOnClickListener(new SettingCloseListener(this));
    
    // 設定変更を受け取るリスナーの設定
    soundPreference = (Preference)findPreference("sound");
    // SharedPreferences holds its listeners weakly, so this screen keeps its own.
    preferenceListener = new SettingPreferenceListener(this);
    // Later changes arrive through this listener. The state at start comes from the direct call
    // below.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(
      preferenceListener);
    
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
      getApplicationContext());
    // Called once so the summary and the sound flag match the saved value before the user changes
    // anything.
    updateSound(prefs, "sound");
  }
}
