package com.erp.BaseData;

import android.app.Dialog;
import android.view.View;

final class AddProductCancelListener implements
		android.view.View.OnClickListener {

	private final Dialog dialog;
	final AddProduct addProduct;

	AddProductCancelListener(AddProduct assist1, Dialog dialog1) {
		this.addProduct = assist1;
		this.dialog = dialog1;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}

}
