/*
 * Asynchronous HTTP callbacks that load the product type menu for ProductTypeList, showing a
 * spinner while the request runs. The response body leads to one of three outcomes. "nopass" shows
 * a purchase prompt and opens a purchase page. A non-empty body goes to
 * ProductTypeList.bindTypeList. An empty body opens BuyProduct with only the business id.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class ProductTypeResponseHandler extends AsyncHttpResponseHandler {
    final ProductTypeList activity;

    ProductTypeResponseHandler(ProductTypeList activity) {
        super();
        this.activity = activity;
    }

    /**
     * The one-argument failure only closes the dialog and logs the message; the two-argument form
     * below also shows a long timeout toast.
     */
    public final void onFailure(Throwable error) {
        this.activity.progressDialog.dismiss();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    public final void onFailure(Throwable error, String content) {
        this.activity.progressDialog.dismiss();
        // The toast text, in Chinese and English, reports a connection timeout and asks the user
        // to try again later.
        Toast.makeText(this.activity.getApplicationContext(), "网络连接超时请稍后再试(connect time out)"
                , Toast.LENGTH_LONG).show();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    public final void onFinish() {
        this.activity.progressDialog.dismiss();
        Log.d("onFinish", "postfinish");
    }

    /**
     * A new dialog per request is stored on the activity so the other callbacks dismiss this one.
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
        if ("nopass".equals(response)) {
            this.activity.getSharedPreferences("user_info", 0).getString("server", "");
            // The purchase prompt comes from a string resource, and the purchase page opens right
            // after it.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.Please_Purchase_On_rennevio_com), Toast.LENGTH_LONG).show();
            CommonUtils.openUrl("http://www.shop.example/invoicing/buy.aspx", this.activity);
        } else {
            if (response.length() > 0) {
                Log.i("get response", response);
                // bindTypeList receives the raw body string.
                ProductTypeList.bindTypeList(this.activity, response);
            } else {
                Log.i("get response", "response is null");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Request code 0 is the same code the two type click listeners use when they
                // launch BuyProduct.
                intent.setClass(this.activity, BuyProduct.class);
                bundle.putString("businessid", this.activity.businessId);
                intent.putExtras(bundle);
                this.activity.startActivityForResult(intent, 0);
            }
        }
    }
}
