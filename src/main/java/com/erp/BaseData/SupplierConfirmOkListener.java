/*
 * Confirm-dialog OK handler for Supplier. Its click body is empty, so confirming triggers no
 * request or data change here.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class SupplierConfirmOkListener implements android.content.DialogInterface.OnClickListener {
	final Supplier supplier;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	SupplierConfirmOkListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
