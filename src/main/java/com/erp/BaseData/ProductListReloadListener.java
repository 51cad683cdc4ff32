package com.erp.BaseData;

import android.view.View;

/**
 * Add button handler, which delegates to ProductList.startAddProduct.
 */
final class ProductListReloadListener implements View.OnClickListener {
	final ProductList productList;
	ProductListReloadListener(ProductList productList){
		this.productList = productList;
	}
	public final void onClick(View v) {
		ProductList.startAddProduct(productList);
	}
};
