package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

final class ApkDownloadTask extends AsyncTask<Void, Void, Void>
{
	final DownloadAndInstall install;
	private boolean failed;

	private ApkDownloadTask(DownloadAndInstall downloadandinstall)
	{
		install = downloadandinstall;
	}

	ApkDownloadTask(DownloadAndInstall downloadandinstall, byte byte0)
	{
		this(downloadandinstall);
	}

	private Void downloadApk()
	{
		Log.i("", "doInBackground");
		String s;
		String s1;
		try
		{
			(new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/");
			s = (new StringBuilder(String.valueOf(install.server))).append("picture/ElinkBusiness.apk").toString();
			s1 = "/data/data/com.rennevio.elinkbusiness/databases/ElinkBusiness.apk";
			DownloadAndInstall.downloadFile(s, s1);
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			failed = true;
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... avoid)
	{
		return downloadApk();
	}

	@Override
	protected final void onPostExecute(Void void1)
	{
		Log.i("", "onPostExecute");
		install.progressDialog.dismiss();
		DownloadAndInstall downloadandinstall = install;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(downloadandinstall);
        builder.setTitle("");
        builder.setMessage(failed ? "Download failed" : "Download success");
        builder.setCancelable(false).setNegativeButton("Cancel", new CancelInstallClickListener(downloadandinstall));
        if(!failed)
            builder.setPositiveButton("Install", new InstallClickListener(downloadandinstall));
        builder.show();
	}

	@Override
	protected final void onPreExecute()
	{
		Log.i("", "onPreExecute");
		install.progressDialog = new ProgressDialog(install);
	    install.progressDialog.setCancelable(true);
	    install.progressDialog.setMessage("Loading...");
	    install.progressDialog.setProgressStyle(0);
	    install.progressDialog.setProgress(0);
	    install.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Void... avoid)
	{
		Log.i("", (new StringBuilder("onProgressUpdate")).append(avoid[0]).toString());
	}

}
