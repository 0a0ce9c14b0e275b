/*
 * Application subclass that holds process-wide state for the activities: three AssetDatabaseHelper
 * instances in public static fields, four preloaded MediaPlayer sounds, the screen size and the
 * external files directory. onCreate fills all of these once, so the other methods rely on it
 * having run first; the menu activities reach them by casting getApplication(). Two bitmap loaders
 * read files under the data directory, and one of them rebuilds PNG data by prepending a
 * signature. Preferences hold the last seen version name, a sound on/off default and a
 * license-accepted flag.
 */
package droid.jp.heteml.macmic2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class LibroApp extends Application {
	/**
	 * Gate for the four play methods; onCreate sets it from the "sound" preference (default true),
	 * and afterwards only setSoundEnabled changes it, without writing the preference back.
	 */
	private boolean soundEnabled;
	private MediaPlayer clickSound;
	private MediaPlayer moveSound;
	private MediaPlayer okSound;
	private MediaPlayer ngSound;
    /**
     * Shared by every activity through the class name and null until onCreate runs;
     * Menu_1.onDestroy closes all three.
     */
    public static AssetDatabaseHelper libroDb = null;
    public static AssetDatabaseHelper indexDb = null;
    public static AssetDatabaseHelper picDb = null;
    /**
     * Path of the app's external files directory, set at the end of onCreate; both image loaders
     * build their paths on it.
     */
    protected String dataDir;
    /**
     * Captured once in onCreate from the default display and not refreshed here, so a later
     * rotation does not change these values.
     */
    private int screenWidth;
    private int screenHeight;


    
    /**
     * Returns the installed versionCode, or 0 if the package lookup fails; getExpansionFilePath
     * passes it on.
     */
    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();

        	int versionCode = 0;
        	try {
        		versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
        return versionCode;
    }
    
	/**
	 * Compares the stored "version" string with the installed versionName and returns true only
	 * when they match. On a mismatch, including the first run when nothing is stored yet, it saves
	 * the new name and returns false, so the next launch of the same build returns true. A failed
	 * lookup also returns false.
	 */
	private boolean isVersionSame(SharedPreferences pref) {
        boolean isSameVersion = false;
        String packageName = "droid.jp.heteml.macmic2";
        try {
	        PackageManager pm = getPackageManager();
	        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	        String savedVersion = pref.getString("version", "");
	        if (!savedVersion.equals(packageInfo.versionName)) {
	            pref.edit()
	                    .putString("version", packageInfo.versionName)
	                    .commit();
	        } else {
	            isSameVersion = true;
	        }
        } catch (PackageManager.NameNotFoundException e) {
		}
		return isSameVersion;
    }
	
	/**
	 * Reads <dataDir>/pics/<pics> one byte at a time into a buffer that already holds the eight
	 * signature bytes, then decodes the joined array; a 500-byte file yields a 508-byte array.
	 * Returns null when the file cannot be read or the bytes do not decode.
	 */
	public final Bitmap loadPicture(String pics) {
		Bitmap bmp = null;
		StringBuilder picst = new StringBuilder(dataDir).append("/pics/").append(pics);
    	File f = new File(picst.toString());
    	try {
    		InputStream in = new FileInputStream(f);
    		BufferedInputStream bis = new BufferedInputStream(in);
        	ByteArrayBuffer baf = new ByteArrayBuffer(1024);
        	// prepend the PNG signature to the stored data
        	byte bm[] = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};
        	baf.append(bm, 0, 8);

	    	int current;
	    	while ((current = bis.read()) != -1) {
	    		baf.append((byte) current);
	    	}
	    	bm = baf.toByteArray();
	    	in.close();
	    	baf.clear();
        	bmp = BitmapFactory.decodeByteArray(bm, 0, bm.length);
    	}catch (IOException e) {
    		e.printStackTrace();
    	}
    	return bmp;
    }
	
	public final void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	
	/**
	 * Reads the flag that acceptPlayLicense sets; it stays false until that has been called once
	 * on this install.
	 */
	public final boolean isPlayLicensed() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		return pref.getBoolean("playLicense", false);
	}
	
	/**
	 * Appends url straight to dataDir with no separator, so url must start with "/": "/img/a.png"
	 * gives "<dataDir>/img/a.png". Read errors are swallowed and give null, as does data that does
	 * not decode.
	 */
	public final Bitmap loadImage(String url) {
		StringBuilder sb = new StringBuilder(dataDir).append(url);
		File f = new File(sb.toString());
		Bitmap bmp = null;
		try {
			InputStream is = new FileInputStream(f);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			
		}
	    return bmp;
	}
	
	public final void acceptPlayLicense() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// commit writes synchronously, so an isPlayLicensed call right after sees true.
		pref.edit()
			.putBoolean("playLicense", true)
			.commit();
	}
	
	/**
	 * Each play method does nothing while sound is off; the players are created in onCreate.
	 */
	public final void playMoveSound() {
		if (soundEnabled) {
			moveSound.start();
		}
	}
	
	public final void playClickSound() {
		if (soundEnabled) {
			clickSound.start();
		}
	}
	
	public final void playOkSound() {
		if (soundEnabled) {
			okSound.start();
		}
	}
	
	public final void playNgSound() {
		if (soundEnabled) {
			ngSound.start();
		}
	}
	
	/**
	 * True only when the language code of the current configuration's locale is "ja".
	 */
	public final boolean isJapanese() {
		Configuration config = getResources().getConfiguration();
		return "ja".equals(config.locale.getLanguage());
	}
	

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}
    
	/**
	 * Joins the string from the first f.a call, a slash, and the string from the second f.a call,
	 * which also receives the installed version code.
	 */
	public final String getExpansionFilePath() {
		Context con = getApplicationContext();
		String expansionDir = com.google.android.vending.expansion.downloader.f.a(con);
		StringBuilder filePath = new StringBuilder(expansionDir)
			.append("/")
			.append(com.google.android.vending.expansion.downloader.f.a(con, getVersionCode(con)));
		return filePath.toString();
	}
    
    @Override
    public void onCreate() {
    	// Runs first because it overwrites the stored version name as a side effect; its result is
    	// captured before that write and handed to all three database helpers.
    	boolean versionSame = isVersionSame(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
    	libroDb = new AssetDatabaseHelper(getApplicationContext(), "libro_v01.sqlite", "libro_v01", versionSame);
    	indexDb = new AssetDatabaseHelper(getApplicationContext(), "libroindex_v13.sqlite", "libro_index", versionSame);
    	picDb = new AssetDatabaseHelper(getApplicationContext(), "pic.sqlite", "pic", versionSame);

        moveSound = MediaPlayer.create(getApplicationContext(), R.raw.move);
        clickSound = MediaPlayer.create(getApplicationContext(), R.raw.click);
        okSound = MediaPlayer.create(getApplicationContext(), R.raw.ok);
        ngSound = MediaPlayer.create(getApplicationContext(), R.raw.ng);
    	soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sound", true);

    	// getWidth and getHeight give the pixel size in the orientation at startup; both menu
    	// activities scale their buttons against these values.
    	Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    	screenWidth = disp.getWidth();
    	screenHeight = disp.getHeight();

	    // Set last in onCreate; loadPicture and loadImage both depend on it.
	    dataDir = getExternalFilesDir("").getPath();
    }

    @Override
    public void onTerminate() {
    	super.onTerminate();
    }
}
