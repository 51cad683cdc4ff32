/*
 * Reacts to the asynchronous HTTP requests that load data for the AddProduct screen. onStart
 * creates a spinner ProgressDialog, stores it in addProduct.progressDialog and shows it, and the
 * failure, finish and success callbacks each dismiss that field, so onStart has to run first. On
 * success the body is routed by addProduct.lastRequest: a category-two list is loaded and, when a
 * productId is set, the product itself is then requested; a product body is displayed. A "nopass"
 * body opens a purchase prompt instead.
 */
package com.erp.BaseData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class AddProductLoadResponseHandler extends AsyncHttpResponseHandler {
	final AddProduct addProduct;

	AddProductLoadResponseHandler(AddProduct addProduct) {
		this.addProduct = addProduct;
	}

	@Override
	public final void onFailure(Throwable error) {
		// This overload only dismisses and logs, and shows the user nothing.
		this.addProduct.progressDialog.dismiss();
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		this.addProduct.progressDialog.dismiss();
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}
		Toast.makeText(this.addProduct.getApplicationContext(), "网络连接超时请稍后再试",
				Toast.LENGTH_LONG).show();
		Log.i("网络连接超时", "网络连接超时");
	}

	@Override
	public final void onFinish() {
		this.addProduct.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		// A new dialog replaces any earlier one in the shared field, so the later callbacks
		// dismiss the dialog shown for this request.
		addProduct.progressDialog = new ProgressDialog(addProduct);
		addProduct.progressDialog.setCancelable(true);
		addProduct.progressDialog.setMessage(addProduct
				.getString(R.string.saving));
		addProduct.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		addProduct.progressDialog.setProgress(0);
		addProduct.progressDialog.show();
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response) {
		Log.i("requestType", this.addProduct.lastRequest);
		Log.i("response", response);
		this.addProduct.progressDialog.dismiss();
		// Because the literal comes first, a null body does not match here and falls to the else
		// branch.
		if ("nopass".equals(response)) {

			// 设置dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(addProduct);
			builder.setTitle("");
			builder.setMessage(
					addProduct.getString(R.string.Please_Purchase_On_rennevio_com))
					.setCancelable(false)
					.setPositiveButton(
							addProduct.getString(R.string.Buy),
							new AddProductBuyListener(addProduct))
					.setNegativeButton(
							addProduct.getString(R.string.NotBuy),
							new AddProductCancelDialogListener(addProduct));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			Log.i("requestType", this.addProduct.lastRequest);
			if ("gettypetwo".equals(this.addProduct.lastRequest)) {
				this.addProduct.loadCategoryTwoTypes(response);
				Log.i("bindTypeTwo", "Id=" + this.addProduct.productId);
				// The product's own data is requested only after the category-two list has been
				// filled, and only when a product id is present, as when an existing product is
				// opened.
				if (this.addProduct.productId != null){
					Log.i("getProductData", "getProductData");
					this.addProduct.loadProduct();
				}
				
			}

			else if ("getproduct".equals(this.addProduct.lastRequest)){
				this.addProduct.showProduct(response);
				// Unlike the gettypetwo branch, which leaves lastRequest as it is, this branch
				// clears it, so a further success matches neither branch until a new request type
				// is set.
				this.addProduct.lastRequest = "";
			}
		}
		
	}

};
