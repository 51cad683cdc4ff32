/*
 * HTTP callback for PerfectUserInfo posts. onStart creates a cancelable spinner and stores it in
 * activity.progressDialog, and each of the other callbacks dismisses that same dialog, so onStart
 * must run first. A failure with content asks whether to leave the screen; on success "nopass"
 * opens the purchase prompt and "updatesuccess" shows a success toast and closes the activity.
 */
package com.rennevio.elinkbusiness;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class PerfectPostResponseHandler extends AsyncHttpResponseHandler {

	final PerfectUserInfo activity;
	PerfectPostResponseHandler(PerfectUserInfo pui){
	activity=pui;
	}
	public void onFailure(Throwable error) {
		activity.progressDialog.dismiss();
		if(error.getMessage()!=null){
		Log.i("OnFailure1!", error.getMessage());
		}
	}

	public void onFailure(Throwable error, String content) {
		activity.progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage("网络连接超时请稍后再试");
		// Not cancelable, so the user must choose YES, which finishes the activity, or NO, which
		// closes the dialog and stays.
		builder.setCancelable(false)
		.setPositiveButton("YES", new PerfectExitClickListener(activity))
		.setNegativeButton("NO", new PerfectCancelClickListener(activity));
		builder.show(); 
		Log.i("网络连接超时","网络连接超时");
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
		Log.i("postonSuccess response", response);
		System.out.println("success");

		// Any other reply is only logged; the screen stays open.
		if("nopass".equals(response)){
			activity.showPurchaseDialog();
		}else if("updatesuccess".equals(response)){
			Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.Submit)+ " "+ activity.getString(R.string.Success), Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
