/*
 * Extracts a zip archive into a target folder on a background thread and reports to a Handler on
 * the main thread. A file entry is written only when no file of that name exists yet, so a rerun
 * after an interruption fills in only what is missing. Each message Bundle holds either the int
 * process, the index of the file entry just handled, or the string finish, "1" for success and "0"
 * for failure. Directory entries and entries that resolve outside the target folder are skipped
 * and not counted.
 */
package droid.jp.heteml.macmic2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnzipTask extends AsyncTask {
    Handler handler;
    private String targetDir;
    private String zipPath;

    public UnzipTask(final String targetDir, final String zipPath, final Handler handler) {
        this.targetDir = targetDir;
        this.handler = handler;
        this.zipPath = zipPath;
    }

    // Extracts files not yet present; returns 1 on success, 0 on error or cancel.
    private Integer unzip() {
        final byte[] buffer = new byte[8192];
        // Try-with-resources closes the archive on every exit, including the early return on
        // cancel.
        try (final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(this.zipPath))) {
            // The canonical form resolves links and ".." parts, so it can be compared with each
            // entry's canonical path.
            final String basePath = new File(this.targetDir).getCanonicalPath();
            int entryIndex = 0;
            while (true) {
                final ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                if (nextEntry.isDirectory()) {
                    continue;
                }
                // An entry named ../x.txt resolves above targetDir and is skipped.
                if (!isInsideDir(basePath, new File(this.targetDir, nextEntry.getName()))) {
                    continue;
                }
                // Every folder above the entry is created: an entry a/b/c.txt gets targetDir/a/b.
                final File parentDir = new File(this.targetDir, nextEntry.getName()).getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // For an existing file the entry data is not read; getNextEntry then skips to the
                // next entry.
                if (!new File(this.targetDir, nextEntry.getName()).exists()) {
                    try (final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new StringBuffer(this.targetDir).append("/").append(nextEntry.getName()).toString()))) {
                        while (true) {
                            final int read = zipInputStream.read(buffer);
                            // On a ZipInputStream, -1 marks the end of the current entry, not of
                            // the whole archive.
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(buffer, 0, read);
                        }
                    } catch (IOException ex) {
                        // A partly written file would be kept as it is by the next extraction.
                        new File(this.targetDir, nextEntry.getName()).delete();
                        throw ex;
                    }
                }
                // Cancellation is checked once per entry, so a large entry still finishes writing
                // before the task stops.
                if (this.isCancelled()) {
                    return 0;
                }
                // entryIndex starts at 0, so the first counted entry reports 0 and the nth reports
                // n - 1.
                this.publishProgress(new Integer[]{entryIndex});
                ++entryIndex;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }
        return 1;
    }

    private static boolean isInsideDir(final String basePath, final File file) throws IOException {
        // The trailing separator stops a sibling such as /data/out2 from matching the base
        // /data/out.
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.unzip();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        // o is the Integer returned by unzip, so finish carries "1" or "0". After a cancel,
        // AsyncTask calls onCancelled instead, and no finish message is sent.
        final Message obtainMessage = this.handler.obtainMessage();
        final Bundle data = new Bundle();
        data.putString("finish", String.valueOf(o));
        obtainMessage.setData(data);
        this.handler.sendMessage(obtainMessage);
    }

    @Override
    protected final void onProgressUpdate(final Object... array) {
        final Message obtainMessage = this.handler.obtainMessage();
        final Bundle data = new Bundle();
        // array[0] is the boxed entryIndex published from unzip.
        data.putInt("process", (Integer) array[0]);
        obtainMessage.setData(data);
        this.handler.sendMessage(obtainMessage);
    }
}
