/*
 * Stand-in for the store's expansion-file helper: where an app's expansion files are kept and what
 * they are called, as Android documents it:
 * <shared storage>/Android/obb/<package>/main.<versionCode>.<package>.obb
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class f {
    /** The folder of the app's expansion files. */
    public static String a(Context context) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + context.getPackageName()).getPath();
    }

    /** The file name of the app's main expansion file for that version. */
    public static String a(Context context, int versionCode) {
        return "main." + versionCode + "." + context.getPackageName() + ".obb";
    }
}
