/*
 * HTTP callbacks for loading and searching the supplier list. onStart creates a cancelable spinner
 * in Supplier.progressDialog and shows it. Success, both failure forms and finish all dismiss it.
 * A successful body is routed by Supplier.requestType: for "getdatalist" it goes to updateList
 * when dataList already has rows and to loadList when it is empty, and for "search" it always goes
 * to loadList.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class SupplierListResponseHandler extends
		AsyncHttpResponseHandler {
	final Supplier supplier;

	public final void onFailure(Throwable throwable) {
		supplier.progressDialog.dismiss();

		if (throwable.getMessage() != null)
			Log.i("OnFailure1!", throwable.getMessage());
	}

	/**
	 * Unlike the one-argument failure, which only logs, this form also shows the user a long
	 * toast.
	 */
	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		supplier.progressDialog.dismiss();
		if (throwable.getMessage() != null)
			Log.i("OnFailure1!", throwable.getMessage());
		Toast toast = Toast.makeText(supplier.getApplicationContext(),
				"网络连接超时请稍后再试", Toast.LENGTH_LONG);
		toast.show();
		Log.i("网络连接超时", "网络连接超时");

	}

	public final void onFinish() {
		supplier.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	/**
	 * The dialog is created here. The dismiss calls in the other callbacks depend on onStart
	 * having run first.
	 */
	public final void onStart() {
		supplier.progressDialog = new ProgressDialog(supplier);
		supplier.progressDialog.setCancelable(true);
		supplier.progressDialog.setMessage("Loading...");
		supplier.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		supplier.progressDialog.setProgress(0);
		supplier.progressDialog.show();
		Log.i("EOH", "onStart()");
	}

	public final void onSuccess(String s) {
		supplier.progressDialog.dismiss();
		// A "nopass" body shows the purchase prompt, opens the store page in a browser and skips
		// list handling.
		if ("nopass".equals(s)) {
			Toast.makeText(
					supplier.getApplicationContext(),
					supplier.getString(R.string.Please_Purchase_On_rennevio_com),
					Toast.LENGTH_LONG).show();
			CommonUtils.openUrl("http://www.store.example/invoicing/buy.aspx",supplier);
			return;
		}
		// The body is logged only when it is non-null. The routing below passes it on either way.
		if (s != null) {
			Log.i("get response", s);
		}
		if ("getdatalist".equals(supplier.requestType)) {
			if (supplier.dataList.size() > 0)
				supplier.updateList(supplier,s);
			else
				supplier.loadList(supplier,s);
		} else if ("search".equals(supplier.requestType)) {
			supplier.loadList(supplier,s);
		}
	}

	SupplierListResponseHandler(Supplier supplier) {
		this.supplier = supplier;
	}

}
