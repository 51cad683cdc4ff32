/*
 * Cancel handler for the download result dialog. It cancels the dialog and leaves the activity and
 * the downloaded file untouched.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class CancelInstallClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DownloadAndInstall install;

	CancelInstallClickListener(DownloadAndInstall downloadandinstall)
	{
		install = downloadandinstall;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
