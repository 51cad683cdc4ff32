/*
 * View click handler that passes its ProductList to the static ProductList.searchProducts on every
 * click.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductListSearchListener implements View.OnClickListener {
	final ProductList productList;
	ProductListSearchListener(ProductList productList){
		this.productList = productList;
	}
	public final void onClick(View v) {
		ProductList.searchProducts(productList);
	}
};
