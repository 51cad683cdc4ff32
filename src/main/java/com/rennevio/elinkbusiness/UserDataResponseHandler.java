/*
 * HTTP callback for PerfectUserInfo data requests, with the same spinner lifecycle as
 * PerfectPostResponseHandler but failures only close the spinner, with no message to the user. On
 * success a "nopass" reply opens the purchase prompt; otherwise, when activity.requestAction is
 * "getuserdata", the reply goes to PerfectUserInfo.showUserData.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class UserDataResponseHandler extends AsyncHttpResponseHandler {

	final PerfectUserInfo activity;
	UserDataResponseHandler(PerfectUserInfo pui){
		activity=pui;
	}
	public void onFailure(Throwable error) {
		activity.progressDialog.dismiss();
	}

	public void onFailure(Throwable error, String content) {
		activity.progressDialog.dismiss();
	}

	public void onFinish() {
		activity.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	public void onStart() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setMessage("Loading...");
		activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setProgress(0);
		activity.progressDialog.show();
		Log.i("EOH", "onStart()");
	};

	public void onSuccess(String response) {
		activity.progressDialog.dismiss();
		System.out.println("success   " + response+"  requestType= "+activity.requestAction);
		// The purchase check comes first, so a "nopass" reply is never shown as user data; replies
		// for other request actions are only logged.
		if("nopass".equals(response)){
			activity.showPurchaseDialog();
		}else if("getuserdata".equals(activity.requestAction)){
			PerfectUserInfo.showUserData(activity, response);		
		}
	}
}
