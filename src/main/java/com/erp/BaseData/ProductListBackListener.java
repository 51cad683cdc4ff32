/*
 * View click handler that finishes the ProductList activity on each click.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductListBackListener implements View.OnClickListener {
	final ProductList productList;
	ProductListBackListener(ProductList productList){
		this.productList = productList;
	}	
	public final void onClick(View v) {
		productList.finish();
	}
};
