/*
 * Draws a view into an offscreen ARGB bitmap and writes it as a PNG under target/screens,
 * returning the file so a person can look at a screen after a test run.
 */
package droid.jp.heteml.macmic2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a window's view into target/screens/NAME.png, for a person to look at. */
final class Screens {
    static File save(View view, String name) throws IOException {
        // A view that has not been laid out reports zero size, and a bitmap cannot be zero-sized,
        // so each side falls back to 960 by 640 on its own.
        int width = view.getWidth() > 0 ? view.getWidth() : 960;
        int height = view.getHeight() > 0 ? view.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
