/*
 * On finger lift, records "from" in the activity's cachedValue and shows managed dialog 1.
 */
package com.rennevio.elinkbusiness;

import android.view.MotionEvent;
import android.view.View;

 final class FromDateTouchListener implements View.OnTouchListener{
	 final PerfectUserInfo activity;
	 FromDateTouchListener(PerfectUserInfo pui){
		 activity =pui;
	 }
	 public final boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction()== MotionEvent.ACTION_UP)
            {
                activity.cachedValue = "from";
                activity.showDialog(1);
            }
	        // Returning true consumes every touch event, including ACTION_DOWN, so the view gets
	        // no default handling.
	        return true;
	    }
}
