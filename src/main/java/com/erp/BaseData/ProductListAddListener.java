/*
 * Forwards every tap to the static ProductList.startAddProduct with the activity held since
 * construction; the tapped view is not used.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Add button handler, which delegates to ProductList.startAddProduct.
 */
final class ProductListAddListener implements View.OnClickListener {
	final ProductList productList;
	ProductListAddListener(ProductList productList){
		this.productList = productList;
	}
	public final void onClick(View v) {
		ProductList.startAddProduct(productList);
	}
};
