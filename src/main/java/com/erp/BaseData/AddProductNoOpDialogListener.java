/*
 * Dialog button handler with an empty onClick. Pressing the button only triggers the dialog's own
 * default dismissal.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class AddProductNoOpDialogListener implements
DialogInterface.OnClickListener {
	final AddProduct addProduct;
	AddProductNoOpDialogListener(AddProduct addProduct){
		this.addProduct = addProduct;
	}
public final void onClick(DialogInterface dialog, int which) {
}
};
