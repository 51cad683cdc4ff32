/*
 * View click handler that finishes the MyWebview activity, closing the browser screen.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class WebViewCloseClickListener implements View.OnClickListener {
	final MyWebview activity;
	WebViewCloseClickListener(MyWebview mw){
		activity=mw;
	}
	 public final void onClick(View v){
		activity.finish();
	 }
}
