/*
 * Calls deleteUnsavedPictures before finish, so the cleanup runs while the activity is still open;
 * the tapped view is not used.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Runs AddProduct.deleteUnsavedPictures first, and then closes the screen.
 */
final class AddProductBackListener implements
		View.OnClickListener {
	final AddProduct addProduct;
	AddProductBackListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(View v) {
		this.addProduct.deleteUnsavedPictures();
		this.addProduct.finish();
	}

};
