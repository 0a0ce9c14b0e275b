/*
 * Decides whether the extracted book data in the app's external files directory is complete, and
 * otherwise runs an UnzipTask that extracts the expansion file behind a horizontal progress
 * dialog. onCreate opens each of the three databases once and attaches a click listener to the
 * opening frame. onCreateDialog builds the dialogs: STATUS_INCOMP for progress, 3 for a finish
 * notice and 4 for an error notice. returnToMenu hands control to the menu screen.
 */
package droid.jp.heteml.macmic2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import java.io.File;

public class CTopen extends Activity {
	/**
	 * Returned by checkDataState when every check passes; STATUS_INCOMP is also used as the dialog
	 * id for the progress dialog.
	 */
	private static final int STATUS_READY = 11;
	static final int STATUS_INCOMP = 21;

	private static final int ZIPTASK_NOT_STARTED = 0;
	private static final int ZIPTASK_RUNNING = 1;

	/**
	 * These fields are static, so they outlive a recreated activity. That stops onCreateDialog
	 * from starting a second extraction; a recreated activity builds its own progress dialog and
	 * takes over the task's reports. resetTaskState and clearProgressDialog reset them.
	 */
	static int taskStarted = ZIPTASK_NOT_STARTED;
	static ProgressDialog progressDialog;
	static UnzipTask extractTask;
	/**
	 * Appended to the download_error text when dialog 4 is built.
	 */
	static String errorMessage;

	LibroApp app;

	/**
	 * Passed to the UnzipTask so it can report progress; onCreateDialog rebinds a running task to
	 * this handler.
	 */
	final Handler handler = new ProgressHandler(this);

	static void resetTaskState() {
		taskStarted = ZIPTASK_NOT_STARTED;
	}

	static void clearProgressDialog() {
		progressDialog = null;
	}

	// 展開済みデータが揃っていれば STATUS_READY、そうでなければ STATUS_INCOMP
	protected final int checkDataState() {
		File picsDir = new File(getExternalFilesDir(""), "pics");
		File pagingDir = new File(getExternalFilesDir(""), "paging");

		File expFile = new File(app.getExpansionFilePath());

		// A missing pics or paging directory means extraction has not run.
		if (!picsDir.exists()) return STATUS_INCOMP;
		if (!pagingDir.exists()) return STATUS_INCOMP;
		// If the expansion file is still present, the data counts as incomplete even when both
		// directories are full.
		if (expFile.exists()) return STATUS_INCOMP;

		// Fewer than 816 entries in pics, or fewer than 760 in paging, counts as incomplete.
		if (picsDir.list().length < 816) return STATUS_INCOMP;
		if (pagingDir.list().length < 760) return STATUS_INCOMP;

		return STATUS_READY;

	}

	protected final void returnToMenu() {
		Intent intent = new Intent();
		// Opens Menu_1 by explicit class name with param 100. finish() then takes this screen off
		// the back stack.
		intent.setClassName("droid.jp.heteml.macmic2", "droid.jp.heteml.macmic2.Menu_1");
		intent.putExtra("param", 100);

		startActivity(intent);

		this.finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		app = (LibroApp)getApplication();


		FrameLayout fl = (FrameLayout) findViewById(R.id.FrameLayout_open);

		// Each helper is opened for writing and closed right away, so all three databases are
		// opened once before any other screen reads them.
		SQLiteDatabase c;
		c = LibroApp.libroDb.getWritableDatabase();
		c.close();
		c = LibroApp.indexDb.getWritableDatabase();
		c.close();
		c = LibroApp.picDb.getWritableDatabase();
		c.close();

		fl.setOnClickListener(new CTopenClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case STATUS_INCOMP:
			// Reuses a dialog left over from an earlier instance, so setup runs only when none
			// exists.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(CTopen.this);

				progressDialog.setTitle(R.string.download_now);

				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

				// One step per progress unit, 1224 + 352 = 1576 in all.
				progressDialog.setMax(1224 + 352);

				// Back cannot dismiss the dialog; the only way out is the Cancel button.
				progressDialog.setCancelable(false);

				progressDialog.setButton("Cancel", new CancelDialogListener(this));

			}

			// Only the first request starts extraction. Later requests keep the running task and
			// point it at this activity's handler.
			if (taskStarted == ZIPTASK_NOT_STARTED) {
				extractTask = new UnzipTask(getExternalFilesDir("").getPath(),
						app.getExpansionFilePath(), handler);
				extractTask.execute();
				taskStarted = ZIPTASK_RUNNING;
			} else {
				extractTask.handler = handler;
			}

			dialog = progressDialog;
			break;

		// Dialogs 3 and 4 are rebuilt each time onCreateDialog runs for them, and neither can be
		// cancelled.
		case 3:
			dialog = new AlertDialog.Builder(CTopen.this)
			.setTitle(R.string.download_title)
			.setMessage(R.string.download_finish)
			.setPositiveButton("OK", new DeleteDataDialogListener(this))
			.setCancelable(false)
			.create();
			break;

		case 4:
			dialog = new AlertDialog.Builder(CTopen.this)
			.setTitle(R.string.download_title)
			.setMessage(getString(R.string.download_error) + errorMessage)
			.setPositiveButton("OK", new DismissDialogListener(this))
			.setCancelable(false)
			.create();
			break;

		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the background drawable so it is not held after the screen is gone.
		findViewById(R.id.FrameLayout_open).setBackgroundDrawable(null);
		// The progress dialog belongs to this activity's window.
		clearProgressDialog();

		System.gc();
	}

}
