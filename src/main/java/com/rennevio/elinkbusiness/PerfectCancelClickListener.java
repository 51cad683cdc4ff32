/*
 * Dialog button handler that cancels its dialog and leaves the PerfectUserInfo activity open.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class PerfectCancelClickListener implements DialogInterface.OnClickListener{
final PerfectUserInfo activity;
PerfectCancelClickListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(DialogInterface dialog, int which){
		dialog.cancel();
}
}
