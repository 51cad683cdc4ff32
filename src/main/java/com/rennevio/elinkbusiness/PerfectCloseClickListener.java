/*
 * View click handler that finishes the PerfectUserInfo activity, returning to whatever started it.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class PerfectCloseClickListener implements View.OnClickListener {
final PerfectUserInfo activity;
PerfectCloseClickListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(View v){
    activity.finish();    
}
}
