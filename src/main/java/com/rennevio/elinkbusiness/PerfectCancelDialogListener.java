/*
 * Same behaviour as PerfectCancelClickListener: the button cancels its dialog; the held activity
 * is not used.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class PerfectCancelDialogListener implements DialogInterface.OnClickListener{
final PerfectUserInfo activity;
PerfectCancelDialogListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(DialogInterface dialog, int which){ 
		dialog.cancel();
}
}
