/*
 * Asynchronous HTTP callbacks for the product image detail screen. onStart creates a cancelable
 * spinner dialog and stores it in the activity's progressDialog field, and every later callback
 * dismisses the dialog held in that field. A "nopass" body opens a purchase page, and any other
 * non-null body goes to ProductImageDetail.bindData.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Drives the loading dialog around one image detail request and hands the body to
 * ProductImageDetail.bindData.
 */
final class ImageDetailResponseHandler extends AsyncHttpResponseHandler {
    final ProductImageDetail activity;

    ImageDetailResponseHandler(ProductImageDetail activity) {
        super();
        this.activity = activity;
    }

    /**
     * Both failure overloads only close the dialog and log a non-null message, so the user sees no
     * error.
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
        Log.i("get response", "" + response);
        if ("nopass".equals(response)) {
            // A Toast duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
            // The purchase page opens right after the toast, with the activity as the context.
            CommonUtils.openUrl("http://www.shop.example/invoicing/buy.aspx", this.activity);
        } else {
            // A null body is dropped after the dialog is closed, so bindData is never given null.
            if (response == null) {
                return;
            }
            ProductImageDetail.bindData(this.activity, response);
        }
    }
}
