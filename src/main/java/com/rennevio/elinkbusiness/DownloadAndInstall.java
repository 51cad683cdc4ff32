/*
 * onCreate stores the server address, from user_info or the weburl resource, and starts an
 * ApkDownloadTask at once. downloadFile copies the bytes at a URL into a file. installApk opens
 * the saved package file with the system installer through an ACTION_VIEW intent.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

// Downloads the new version's APK from the server and offers to install it
public class DownloadAndInstall extends Activity {
	String server;
	ProgressDialog progressDialog;

	// Copies the bytes at url into the file at path, making its folder first
	static void downloadFile(String url, String path) throws IOException {
		Log.i("downloadFile", url);
		File file = new File(path);
		// mkdirs creates any missing parent folders and does nothing when they already exist.
		file.getParentFile().mkdirs();
		InputStream is = new URL(url).openStream();
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end of the stream. Each pass writes only the count bytes
			// actually read into the 8 KB buffer.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
		} finally {
			// The output is closed first, then the input, even when a read or write throws.
			os.close();
			is.close();
		}
	}

	// Hands the saved APK to the system installer
	void installApk() {
		File apk = new File("/data/data/com.rennevio.elinkbusiness/databases/ElinkBusiness.apk");
		// setReadable(true, false) grants read access to every user, so a process outside this app
		// can open the file.
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the view intent go to the system's installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		server = settings.getString("server", getString(R.string.weburl));
		setContentView(R.layout.download_install);
		findViewById(R.id.returnButton).setOnClickListener(new DownloadCloseListener(this));
		new ApkDownloadTask(this, (byte) 0).execute();
	}
}
