/*
 * Handles replies to save-style requests from the AddProduct screen, and to category lookups sent
 * through the same handler. onStart shows a spinner ProgressDialog kept in
 * addProduct.progressDialog, and onSuccess dismisses it. onSuccess then checks the body for
 * success markers, which show a toast and finish the activity. Only after those checks does it use
 * addProduct.lastRequest to route category data. When the network fails, a YES/NO dialog is shown,
 * backed by AddProductFinishListener and AddProductDismissListener.
 */
package com.erp.BaseData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class AddProductSaveResponseHandler extends AsyncHttpResponseHandler {
	final AddProduct addProduct;

	AddProductSaveResponseHandler(AddProduct addProduct) {
		this.addProduct = addProduct;
	}

	@Override
	public final void onFailure(Throwable error) {
		this.addProduct.progressDialog.dismiss();
		if (error.getMessage() != null) {
			Log.i("OnFailure1!", error.getMessage());
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		// 设置dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(addProduct);
		builder.setTitle("");
		// The prompt is not cancelable, so the user has to choose YES or NO. NO only cancels the
		// dialog and leaves the form open.
		builder.setMessage("网络连接超时请稍后再试")
				.setCancelable(false)
				.setPositiveButton("YES", new AddProductFinishListener(addProduct))
				.setNegativeButton("NO", new AddProductDismissListener(addProduct));
		AlertDialog alert = builder.create();
		alert.show();

		Log.i("网络连接超时", "网络连接超时");

	}

	@Override
	public final void onStart() {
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
		addProduct.progressDialog.dismiss();
		Log.i("postonSuccess response", response + "  requestType="
				+ this.addProduct.lastRequest);
		// Any colon in the body counts as an add success. For example, a reply such as "a:b" shows
		// the toast, updates the pictures' product id and closes the screen. This test runs before
		// the exact-word checks below.
		if (response.indexOf(":") >= 0) {

			Toast.makeText(addProduct.getApplicationContext(), "添加成功",
					Toast.LENGTH_LONG).show();
			this.addProduct.updatePicturesProductId();
			this.addProduct.finish();
		} else if ("addsuccess".equals(response)) { // 添加成功
			Toast.makeText(addProduct.getApplicationContext(), "添加成功",
					Toast.LENGTH_LONG).show();
			this.addProduct.updatePicturesProductId();
			this.addProduct.finish();
		} else if ("editsuccess".equals(response)
				|| response.indexOf(":") > 0) {
			Toast.makeText(addProduct.getApplicationContext(), " 修改成功",
					Toast.LENGTH_LONG).show();
			this.addProduct.updatePicturesProductId();
			this.addProduct.finish();

		} else if ("deletesuccess".equals(response)
				|| response.indexOf(":") > 0) {
			// A delete success closes the screen without updating the pictures' product id.
			Toast.makeText(addProduct.getApplicationContext(), " 删除成功",
					Toast.LENGTH_LONG).show();
			this.addProduct.finish();
		} else if ("nameexists".equals(response)) {
			// The nameexists reply keeps the activity open: only a toast is shown, and lastRequest
			// is still cleared at the end.
			Toast.makeText(addProduct.getApplicationContext(), "品名条码已经存在",
					Toast.LENGTH_LONG).show();
		} else if (addProduct.pendingCategory
				.equals(this.addProduct.lastRequest)) {

			// When lastRequest equals pendingCategory, the category-one list is requested again.
			// The early return skips the clearing of lastRequest at the end.
			this.addProduct.loadCategoryOneTypes();
			return;

		} else if ("gettypeone"
				.equals(this.addProduct.lastRequest)) {

			this.addProduct.showCategoryOneTypes(response);
		} else if ("gettypetwo"
				.equals(this.addProduct.lastRequest)) {
			// For a category-two reply, the product's data is requested only after the list is
			// loaded, and only when productId is set.
			this.addProduct.loadCategoryTwoTypes(response);
			Log.i("bindTypeTwo", "Id=" + this.addProduct.productId);
			if (this.addProduct.productId != null) {
				Log.i("getProductData", "getProductData");

				this.addProduct.loadProduct();
			}
		}
		// Every branch reaches this line except the pendingCategory one, so the next reply is not
		// routed by a stale request type.
		this.addProduct.lastRequest = "";
	}

};
