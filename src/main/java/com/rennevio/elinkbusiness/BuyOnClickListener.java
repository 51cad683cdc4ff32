/*
 * Dialog button handler that opens the product purchase web page through CommonUtils.openUrl,
 * using the held activity as context.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class BuyOnClickListener implements DialogInterface.OnClickListener{
final PerfectUserInfo activity;
BuyOnClickListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(DialogInterface dialog, int which) {
	CommonUtils.openUrl("http://shop.example/invoicing/buy.aspx", activity);
}
}
