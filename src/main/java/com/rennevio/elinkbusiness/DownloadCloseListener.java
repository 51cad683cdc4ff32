/*
 * Finishes its DownloadAndInstall activity, closing the download screen when the bound view is
 * clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class DownloadCloseListener
	implements android.view.View.OnClickListener
{
	final DownloadAndInstall install;

	DownloadCloseListener(DownloadAndInstall install)
	{
		this.install = install;

	}

	@Override
	public final void onClick(View view)
	{
		install.finish();
	}
}
