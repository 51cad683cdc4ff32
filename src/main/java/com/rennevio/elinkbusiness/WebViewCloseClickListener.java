package com.rennevio.elinkbusiness;

import android.view.View;

/**
 * Close button: finishes the MyWebview activity.
 */
final class WebViewCloseClickListener implements View.OnClickListener {
	final MyWebview webView;
	WebViewCloseClickListener(MyWebview mw){
		webView=mw;
	}
	 public final void onClick(View v){
		webView.finish();
	 }
}
