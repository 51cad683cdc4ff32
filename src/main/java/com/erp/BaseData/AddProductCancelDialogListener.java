/*
 * Dialog button handler that cancels the dialog it belongs to. It closes the prompt without doing
 * anything else on the AddProduct screen.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class AddProductCancelDialogListener implements
DialogInterface.OnClickListener {
	final AddProduct addProduct;
	AddProductCancelDialogListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
public final  void onClick(DialogInterface dialog, int which) {  
dialog.cancel();  
} 
};
