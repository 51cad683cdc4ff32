/*
 * Click handler that only dismisses the dialog given to its constructor. It reads no input and
 * changes no stored data.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.view.View;

final class AddProductCancelListener implements
		android.view.View.OnClickListener {

	private final Dialog dialog;
	final AddProduct addProduct;

	AddProductCancelListener(AddProduct addProduct, Dialog dialog) {
		this.addProduct = addProduct;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}

}
