/*
 * Drives the progress dialog and dispatches the server reply for a ProductListNet request. onStart
 * builds and shows a spinner dialog on the activity, and the failure, success and finish callbacks
 * each dismiss it. onStart therefore has to have run first, or progressDialog may still be null. A
 * reply of nopass sends the user to a purchase page; any other reply is routed by the activity's
 * action field.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ProductListNetResponseHandler extends AsyncHttpResponseHandler {
    final ProductListNet productListNet;

    ProductListNetResponseHandler(
            ProductListNet productListNet) {
        super();
        this.productListNet = productListNet;
    }

    public final void onFailure(
            Throwable throwable) {
        productListNet.progressDialog.dismiss();
        if (throwable.getMessage() != null)
            Log.i("OnFailure1!", throwable.getMessage());
    }

    /**
     * Second onFailure overload, which also receives a response string. It behaves exactly like
     * the one-argument form.
     */
    public final void onFailure(
            Throwable throwable, String s) {
        productListNet.progressDialog.dismiss();
        if (throwable.getMessage() != null)
            Log.i("OnFailure1!", throwable.getMessage());
    }

    public final void onFinish() {
        productListNet.progressDialog.dismiss();
        Log.d("onFinish", "postfinish");
    }

    public final void onStart() {
        // A new dialog is built for each request, replacing the reference to any earlier one.
        // Being cancelable lets Back close it, but no cancel listener stops the request.
        productListNet.progressDialog = new ProgressDialog(productListNet);
        productListNet.progressDialog.setCancelable(true);
        productListNet.progressDialog.setMessage("Loading...");
        productListNet.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        productListNet.progressDialog.setProgress(0);
        productListNet.progressDialog.show();
        Log.i("EOH", "onStart()");
    }

    public final void onSuccess(
            String s) {
        // The dialog is dismissed here and again in onFinish.
        productListNet.progressDialog.dismiss();
        // The literal reply nopass triggers the purchase prompt instead of any list update.
        if ("nopass".equals(s)) {
            Toast.makeText(productListNet.getApplicationContext(),
                    productListNet.getString(R.string.Please_Purchase_On_rennevio_com), Toast.LENGTH_LONG)
                    .show();
            CommonUtils.openUrl("http://www.vendor.example/invoicing/buy.aspx",
                    productListNet);
        } else {
            if (s != null)
                Log.i("get response", s);

            // With getdatalist and rows already loaded, the reply is appended as a further page;
            // with an empty list it is shown as the first page. search always calls showProducts,
            // and any other action is only logged.
            if ("getdatalist".equals(productListNet.action))
                if (productListNet.productList.size() > 0)
                    ProductListNet.appendProducts(productListNet, s);
                else
                    ProductListNet.showProducts(productListNet, s);
            else if ("search".equals(productListNet.action))
                ProductListNet.showProducts(productListNet, s);
        }
    }
}
