/*
 * Dialog button handler that passes a fixed APK download address to CommonUtils.openUrl, with the
 * merchant activity as the context, rather than downloading inside the app.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class DownloadApkClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final ElinkMerchant merchant;

	DownloadApkClickListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		CommonUtils.openUrl("http://www.shop.example/picture/ElinkBusiness.apk", merchant);
	}
}
