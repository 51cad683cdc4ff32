/*
 * Dialog button handler that cancels its dialog. AddProductSaveResponseHandler uses it as the NO
 * choice after a failed save request.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class AddProductDismissListener implements DialogInterface.OnClickListener {
	final AddProduct addProduct;
	AddProductDismissListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
				    public final void onClick(DialogInterface dialog, int which) {  
				        dialog.cancel();  
				    }

};
