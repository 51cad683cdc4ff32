/*
 * Receives the HTTP replies for the online product list and shows a spinner dialog while a request
 * runs. onStart creates the dialog on the activity, and each success, failure and onFinish path
 * dismisses it. A reply of "nopass" sends the user to a purchase page. Any other reply is handled
 * according to the activity's requestAction, which decides whether it fills or extends the list.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ProductListOnlineResponseHandler extends AsyncHttpResponseHandler {
    final ProductListOnline owner;

    ProductListOnlineResponseHandler(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onSuccess(String response) {
        owner.progressDialog.dismiss();
        if ("nopass".equals(response)) {
            // the account was refused: ask the user to purchase and open the purchase page
            Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
            CommonUtils.openUrl("http://www.vendor.example/invoicing/buy.aspx", owner);
        } else {
            if (response != null) {
                Log.i("get response", response);
            }
            if ("getdatalist".equals(owner.requestAction)) {
                // For "getdatalist", a non-empty list means a further page was fetched, so its
                // rows are appended; an empty list is bound from scratch.
                if (owner.productList.size() > 0) {
                    ProductListOnline.appendProductPage(owner, response);
                } else {
                    ProductListOnline.bindProductList(owner, response);
                }
            } else if ("search".equals(owner.requestAction)) {
                // A search always rebinds, replacing whatever rows are shown.
                ProductListOnline.bindProductList(owner, response);
            }
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        owner.progressDialog.dismiss();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        owner.progressDialog.dismiss();
        // This failure path always shows a connection time-out toast in Chinese and English,
        // whatever the actual error was.
        Toast.makeText(owner.getApplicationContext(), "网络连接超时请稍后再试(connect time out)", Toast.LENGTH_LONG).show();
        if (error.getMessage() != null) {
            Log.i("OnFailure1!", error.getMessage());
        }
    }

    @Override
    public final void onFinish() {
        owner.progressDialog.dismiss();
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart() {
        // A new dialog is made for each request and stored on the activity, where the other
        // callbacks find it.
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setCancelable(true);
        owner.progressDialog.setMessage("Loading...");
        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        owner.progressDialog.setProgress(0);
        owner.progressDialog.show();
        Log.i("EOH", "onStart()");
    }
}
