/*
 * Install handler for the download result dialog. It calls installApk on the DownloadAndInstall
 * activity, and ApkDownloadTask attaches it only after a successful download.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class InstallClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DownloadAndInstall install;

	InstallClickListener(DownloadAndInstall downloadandinstall)
	{
		install = downloadandinstall;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		install.installApk();
	}
}
