/*
 * HTTP callbacks for supplier add, edit and delete posts. onStart shows a cancelable spinner
 * stored in Supplier.progressDialog, and success, failure and finish all dismiss it. A successful
 * body is matched against fixed server words to choose a toast. Only a delete success changes
 * local state: it removes the row at selectedPosition and refreshes the adapter. Add and edit
 * replies leave the list as it is.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class SupplierSaveResponseHandler extends AsyncHttpResponseHandler {
	final Supplier supplier;

	/**
	 * The one-argument failure closes the spinner silently. The two-argument form also shows a
	 * long toast.
	 */
	public final void onFailure(Throwable throwable) {
		supplier.progressDialog.dismiss();
	}

	public final void onFailure(Throwable throwable, String s) {
		supplier.progressDialog.dismiss();
		Toast.makeText(supplier.getApplicationContext(), "网络连接超时请稍后再试", Toast.LENGTH_LONG).show();
	}

	public final void onFinish() {
		supplier.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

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
		// A "nopass" reply gets the purchase prompt and opens the store page in a browser.
		// Handling stops there.
		if ("nopass".equals(s)) {
			Toast.makeText(
					supplier.getApplicationContext(),
					supplier.getString(R.string.Please_Purchase_On_rennevio_com),
					Toast.LENGTH_LONG).show();
			CommonUtils.openUrl("http://www.store.example/invoicing/buy.aspx",supplier);
			return;
		}
		Log.i("postonSuccess response", s);
		System.out.println("success");
		// Matching is exact and case-sensitive. "DeleteSuccess" falls through every word check,
		// and since it has no ':' it shows no toast. "12:ok" counts as an add success, while an
		// HTML page containing ':' does not.
		if ("deletesuccess".equals(s)) {
			Toast.makeText(supplier.getApplicationContext() ,
					supplier.getString(R.string.Delete)
							+ supplier.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
			// The row is removed by position, so selectedPosition must still point at the deleted
			// row when the reply arrives.
			supplier.dataList.remove(supplier.selectedPosition);
			supplier.adapter.notifyDataSetChanged();
		} else if ("deletefail".equals(s)) {
			Toast.makeText(supplier.getApplicationContext(),
					supplier.getString(R.string.Delete)
							+ supplier.getString(R.string.Fail),
					Toast.LENGTH_LONG).show();
		} else if ("editsuccess".equals(s)) {
			Toast.makeText(supplier.getApplicationContext(),
					supplier.getString(R.string.edit) + supplier.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
		} else if ("exists".equals(s)) {
			// "exists" is the server's reply to a name that is already taken. The list is left
			// unchanged.
			Toast.makeText(supplier.getApplicationContext(),
					supplier.getString(R.string.Name) + supplier.getString(R.string.exists),
					Toast.LENGTH_LONG).show();
		} else if (s.indexOf(":") > 0 && s.indexOf("html") < 0) {
			// a reply with ':' and no HTML counts as a successful add
			Toast.makeText(supplier.getApplicationContext(),
					supplier.getString(R.string.add) + supplier.getString(R.string.Success),
					Toast.LENGTH_LONG).show();
		} else if ("nopass".equals(s)) {
			Toast.makeText(
					supplier.getApplicationContext(),
					supplier.getString(R.string.Please_Purchase_On_rennevio_com),
					Toast.LENGTH_LONG).show();
			CommonUtils.openUrl("http://www.store.example/invoicing/buy.aspx",supplier);
		}
	}

	SupplierSaveResponseHandler(Supplier supplier) {
		this.supplier = supplier;

	}
}
