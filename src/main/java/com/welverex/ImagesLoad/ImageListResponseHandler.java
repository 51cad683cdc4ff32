/*
 * Runs one picture list request for ImageGridActivity. onStart builds a new cancelable spinner and
 * stores it in the activity's progressDialog field, replacing any earlier dialog. Every later
 * callback dismisses that same stored dialog.
 */
package com.welverex.ImagesLoad;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;

/**
 * Drives the loading dialog around one picture list request and hands the body to
 * ImageGridActivity.bindData.
 */
final class ImageListResponseHandler extends AsyncHttpResponseHandler {
    final ImageGridActivity activity;

    ImageListResponseHandler(ImageGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Both failure overloads behave the same way: they dismiss the dialog and log the error
     * message only when it is not null, so nothing is shown to the user.
     */
    public final void onFailure(Throwable error) {
        this.activity.progressDialog.dismiss();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    public final void onFailure(Throwable error, String content) {
        this.activity.progressDialog.dismiss();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    public final void onFinish() {
        this.activity.progressDialog.dismiss();
        Log.d("onFinish", "postfinish");
    }

    /**
     * The dialog exists only after onStart, and the other callbacks depend on it being set by
     * then.
     */
    public final void onStart() {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.setMessage("Loading...");
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setProgress(0);
        this.activity.progressDialog.show();
        Log.i("EOH", "onStart()");
    }

    public final void onSuccess(String response) {
        this.activity.progressDialog.dismiss();
        Log.i("get response", response);
        // A "nopass" body is not parsed: the purchase message shows and the purchase page opens.
        if ("nopass".equals(response)) {
            // A duration of 1 equals Toast.LENGTH_LONG.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
            CommonUtils.openUrl("http://www.shop.example/invoicing/buy.aspx", this.activity);
        } else if ("getdatalist".equals(this.activity.requestType)) {
            ImageGridActivity.bindData(this.activity, response);
        }
    }
}
