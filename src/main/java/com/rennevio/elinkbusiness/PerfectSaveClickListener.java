/*
 * View click handler that calls the activity's save method when tapped.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class PerfectSaveClickListener implements View.OnClickListener{
final PerfectUserInfo activity;
PerfectSaveClickListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onClick(View v){
    activity.save();    
}
}
