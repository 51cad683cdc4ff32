/*
 * When the page-loading spinner from WebViewLoadClient is cancelled, for example with the back
 * key, dismisses it and stops the web view's current load.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.util.Log;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	final WebViewLoadClient client;
	LoadingCancelListener(WebViewLoadClient wc){
		client=wc;
	}
	 public final void onCancel(DialogInterface dialog) {
		 Log.i("cancel loading","cancel loading");
		 dialog.dismiss();
		 client.activity.webView.stopLoading();
	 }
}
