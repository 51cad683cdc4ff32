/*
 * View click handler that forwards each click to AddProduct.save on the screen given at
 * construction.
 */
package com.erp.BaseData;

import android.view.View;

final class AddProductSaveListener implements View.OnClickListener  {
	final AddProduct addProduct;
	AddProductSaveListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(View v) {
		addProduct.save();
	}
};
