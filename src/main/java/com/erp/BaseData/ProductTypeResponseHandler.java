/*
 * Receives the server's replies to product type requests and keeps a spinner dialog shown from
 * onStart until a success, failure or onFinish callback dismisses it. Replies are plain words,
 * matched in order: a purchase prompt, delete success or failure, edit success, or a
 * duplicate-name warning. Any other reply counts as an added record only when the activity's
 * requestAction is "add". When requestAction is "getlist", bindTypes parses the reply into the
 * list instead.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ProductTypeResponseHandler extends AsyncHttpResponseHandler {
    final ProductType owner;

    ProductTypeResponseHandler(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.owner.progressDialog.dismiss();
        if ("nopass".equals(response)) {
            // the account was refused: ask the user to purchase and open the purchase page
            Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
            CommonUtils.openUrl("http://www.vendor.example/invoicing/buy.aspx", this.owner);
        } else {
            Log.i("postonSuccess response", response);
            System.out.println("success");
            if ("deletesuccess".equals(response)) {
                // On delete success the row is removed from the local list instead of fetching the
                // list again.
                Toast.makeText(this.owner.getApplicationContext(), String.valueOf(this.owner.getString(R.string.Delete)) + this.owner.getString(R.string.Success), Toast.LENGTH_LONG).show();
                // selectedPosition was saved when the row was clicked. It is only the right
                // row if the list has not changed since then.
                this.owner.typeList.remove(this.owner.selectedPosition);
                this.owner.typeAdapter.notifyDataSetChanged();
            } else if ("deletefail".equals(response)) {
                Toast.makeText(this.owner.getApplicationContext(), String.valueOf(this.owner.getString(R.string.Delete)) + this.owner.getString(R.string.Fail), Toast.LENGTH_LONG).show();
            } else if ("editsuccess".equals(response)) {
                Toast.makeText(this.owner.getApplicationContext(), String.valueOf(this.owner.getString(R.string.edit)) + this.owner.getString(R.string.Success), Toast.LENGTH_LONG).show();
            } else if ("exists".equals(response)) {
                Toast.makeText(this.owner.getApplicationContext(), String.valueOf(this.owner.getString(R.string.Name)) + this.owner.getString(R.string.exists), Toast.LENGTH_LONG).show();
            } else if ("add".equals(this.owner.requestAction) && response.indexOf(":") > 0 && response.indexOf("html") < 0) {
                Toast.makeText(this.owner.getApplicationContext(), String.valueOf(this.owner.getString(R.string.add)) + this.owner.getString(R.string.Success), Toast.LENGTH_LONG).show();
            } else if ("nopass".equals(response)) {
                Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
                CommonUtils.openUrl("http://www.vendor.example/invoicing/buy.aspx", this.owner);
            } else if ("getlist".equals(this.owner.requestAction)) {
                this.owner.bindTypes(response);
            }
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        // Not reached: every failure comes through the two-argument onFailure below.
        this.owner.progressDialog.dismiss();
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        this.owner.progressDialog.dismiss();
        // Every failure reported here shows a network time-out toast, whatever the error was.
        Toast.makeText(this.owner.getApplicationContext(), "网络连接超时请稍后再试", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onFinish() {
        this.owner.progressDialog.dismiss();
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart() {
        // The dialog is recreated for each request and stored on the activity, so every callback
        // dismisses the same one.
        this.owner.progressDialog = new ProgressDialog(this.owner);
        this.owner.progressDialog.setCancelable(true);
        this.owner.progressDialog.setMessage("Loading...");
        this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.owner.progressDialog.setProgress(0);
        this.owner.progressDialog.show();
        Log.i("EOH", "onStart()");
    }
}
