/*
 * Counterpart of FromDateTouchListener: on finger lift stores "to" in cachedValue and shows
 * managed dialog 2; every touch event is consumed.
 */
package com.rennevio.elinkbusiness;

import android.view.MotionEvent;
import android.view.View;

final class ToDateTouchListener implements View.OnTouchListener{
final PerfectUserInfo activity;
ToDateTouchListener(PerfectUserInfo pui){
	activity=pui;
}
public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction()== MotionEvent.ACTION_UP)
    {
        activity.cachedValue = "to";
        activity.showDialog(2);
    }
    return true;
 }
}
