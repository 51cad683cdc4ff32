/*
 * Dialog button handler that finishes PerfectUserInfo; used as YES on the network-timeout dialog.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class PerfectExitClickListener implements DialogInterface.OnClickListener{
final PerfectUserInfo activity;
PerfectExitClickListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(DialogInterface dialog, int which){
		activity.finish(); 
}
}
