/*
 * Downloads an APK from the server on a background thread while a spinner shows, then asks the
 * user whether to install it. The task shares state with its DownloadAndInstall activity.
 * onPreExecute stores a new ProgressDialog in install.progressDialog, and onPostExecute later
 * dismisses it, so both must run in that order on the UI thread. The failed flag is written by the
 * background download and read only in onPostExecute, after the worker has finished.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

final class ApkDownloadTask extends AsyncTask<Void, Void, Void>
{
	final DownloadAndInstall install;
	/**
	 * Set only when downloadFile throws IOException. Otherwise it stays false, which selects the
	 * success message and adds the Install button.
	 */
	private boolean failed;

	private ApkDownloadTask(DownloadAndInstall downloadandinstall)
	{
		install = downloadandinstall;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ApkDownloadTask(DownloadAndInstall downloadandinstall, byte ignored)
	{
		this(downloadandinstall);
	}

	private Void downloadApk()
	{
		Log.i("", "doInBackground");
		try
		{
			(new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/");
			// The source URL is the activity's server base followed by a fixed relative path.
			DownloadAndInstall.downloadFile(install.server + "picture/ElinkBusiness.apk",
					"/data/data/com.rennevio.elinkbusiness/databases/ElinkBusiness.apk");
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			failed = true;
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... params)
	{
		return downloadApk();
	}

	@Override
	protected final void onPostExecute(Void result)
	{
		Log.i("", "onPostExecute");
		install.progressDialog.dismiss();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(install);
        builder.setTitle("");
        builder.setMessage(failed ? "Download failed" : "Download success");
        builder.setCancelable(false).setNegativeButton("Cancel", new CancelInstallClickListener(install));
        // Install is offered only after a successful download. Cancel is always present and,
        // because the dialog is not cancelable, it is the only other way to close it.
        if(!failed)
            builder.setPositiveButton("Install", new InstallClickListener(install));
        builder.show();
	}

	@Override
	protected final void onPreExecute()
	{
		Log.i("", "onPreExecute");
		install.progressDialog = new ProgressDialog(install);
	    install.progressDialog.setCancelable(true);
	    install.progressDialog.setMessage("Loading...");
	    install.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    install.progressDialog.setProgress(0);
	    install.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Void... values)
	{
		Log.i("", "onProgressUpdate" + values[0]);
	}

}
