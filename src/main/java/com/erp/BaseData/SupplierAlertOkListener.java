/*
 * OK button handler for a Supplier dialog. Its onClick is empty, so pressing OK changes no
 * supplier state.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class SupplierAlertOkListener implements android.content.DialogInterface.OnClickListener {
	final Supplier supplier;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	SupplierAlertOkListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
