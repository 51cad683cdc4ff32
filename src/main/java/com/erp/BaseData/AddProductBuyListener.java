/*
 * Positive-button handler for a dialog. Each click passes a fixed order-page address to
 * CommonUtils.openUrl, with the AddProduct activity as the context.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

import com.rennevio.elinkbusiness.CommonUtils;

final class AddProductBuyListener implements DialogInterface.OnClickListener {
	final AddProduct addProduct;
	AddProductBuyListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.openUrl("http://www.vendor.example/invoicing/order.aspx",addProduct);									

	};
	
	
};
