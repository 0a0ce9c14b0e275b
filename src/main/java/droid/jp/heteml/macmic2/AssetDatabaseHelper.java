/*
 * Gives callers a writable SQLite database whose content is a copy of a bundled asset file.
 * getWritableDatabase first opens the database through SQLiteOpenHelper. While copied is false it
 * passes that handle to copyFromAssets, which closes it, overwrites the file with the asset and
 * opens the database again. The copied flag starts from the constructor argument, so passing true
 * skips the copy. Because getWritableDatabase is synchronized, only one caller at a time can run
 * the copy.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Replaces the database file with the copy shipped in assets on first write access.
public final class AssetDatabaseHelper extends SQLiteOpenHelper {
    private String assetName;
    /**
     * Comes from Context.getDatabasePath for the same name given to the parent, so the copy writes
     * to the file SQLiteOpenHelper opens.
     */
    private final File databaseFile;
    private final Context context;
    /**
     * Set to true only after a full copy; after that, each call returns the open database as it
     * is.
     */
    private boolean copied;

    public AssetDatabaseHelper(final Context context, final String assetName, final String databaseName, final boolean copied) {
        super(context, databaseName, null, 1);
        this.context = context;
        this.databaseFile = context.getDatabasePath(databaseName);
        this.assetName = assetName;
        this.copied = copied;
    }

    /**
     * The handle is closed before the file is deleted and rewritten. If the asset cannot be opened
     * or copied, copied stays false and the database is reopened anyway, so the next call tries
     * the copy again.
     */
    private SQLiteDatabase copyFromAssets(final SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.close();
            this.databaseFile.delete();
            final InputStream open = this.context.getAssets().open(this.assetName);
            final FileOutputStream fileOutputStream = new FileOutputStream(this.databaseFile);
            copyStream(open, fileOutputStream);
            fileOutputStream.close();
            open.close();
            this.copied = true;
        } catch (IOException ex) {}
        return super.getWritableDatabase();
    }

    /**
     * Copies in 1 KB blocks until read returns 0 or -1, then closes both streams itself. A read or
     * write error goes to the caller, so copied stays false.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            final int read = inputStream.read(buffer);
            if (read <= 0) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        final SQLiteDatabase writableDatabase = super.getWritableDatabase();
        SQLiteDatabase sqLiteDatabase;
        if (!this.copied) {
            sqLiteDatabase = this.copyFromAssets(writableDatabase);
        }
        else {
            sqLiteDatabase = writableDatabase;
        }
        return sqLiteDatabase;
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
    }
}
