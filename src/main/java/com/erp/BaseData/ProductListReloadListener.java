package com.erp.BaseData;

import android.view.View;

/**
 * Reload button handler, which delegates to ProductList.reloadProducts.
 */
final class ProductListReloadListener implements View.OnClickListener {
	final ProductList productList;
	ProductListReloadListener(ProductList productList){
		this.productList = productList;
	}
	public final void onClick(View v) {
		ProductList.reloadProducts(productList);
	}
};
