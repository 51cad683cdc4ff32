/*
 * Dialog button callback that, only for the positive button, asks the held AddProduct screen to
 * delete its product; other buttons do nothing.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class AddProductOkListener implements
		android.content.DialogInterface.OnClickListener {
	final AddProduct addProduct;

	AddProductOkListener(AddProduct addProduct) {
		this.addProduct = addProduct;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			addProduct.deleteProduct();
			break;
		}
	}
}
