/*
 * Finishes the held AddProduct activity. The dialog and the which index are ignored, so any button
 * this is set on closes the screen.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

/**
 * The YES button in the timeout dialog closes the AddProduct screen.
 */
final class AddProductFinishListener implements DialogInterface.OnClickListener {
	final AddProduct addProduct;
	AddProductFinishListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
	public final void onClick(DialogInterface dialog, int which) {
		this.addProduct.finish(); 
					

	};
	
	
};
