package com.erp.BaseData;

import android.view.View;

/**
 * Runs AddProduct.deleteUnsavedPictures first, and then closes the screen.
 */
final class AddProductSaveAndFinishListener implements
		View.OnClickListener {
	final AddProduct addProduct;
	AddProductSaveAndFinishListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(View v) {
		this.addProduct.deleteUnsavedPictures();
		this.addProduct.finish();
	}

};
