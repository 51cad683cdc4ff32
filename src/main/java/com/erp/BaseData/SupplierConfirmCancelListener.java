/*
 * Cancel button of a Supplier confirm dialog. The handler body is empty, so pressing it leaves all
 * supplier state untouched.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class SupplierConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
	final Supplier supplier;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	SupplierConfirmCancelListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
