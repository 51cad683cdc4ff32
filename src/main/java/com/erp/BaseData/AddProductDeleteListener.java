/*
 * View click handler that forwards each click to AddProduct.delete on the screen given at
 * construction.
 */
package com.erp.BaseData;

import android.view.View;

final class AddProductDeleteListener implements View.OnClickListener {
	final AddProduct addProduct;
	AddProductDeleteListener(AddProduct addProduct)
	{
		this.addProduct = addProduct;
	}
	public final void onClick(View v) {
		this.addProduct.delete();
	}	
};
