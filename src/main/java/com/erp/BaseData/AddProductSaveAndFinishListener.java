package com.erp.BaseData;

import android.view.View;

/**
 * Runs AddProduct.cancelEdit first, and then closes the screen.
 */
final class AddProductSaveAndFinishListener implements
		View.OnClickListener {
	final AddProduct addProduct;
	AddProductSaveAndFinishListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(View v) {
		AddProduct.cancelEdit(this.addProduct);
		this.addProduct.finish();
	}

};
