/*
 * Dialog button handler for the Supplier screen. Its click body is empty, so a press does only
 * what the dialog itself does.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class SupplierAlertCancelListener implements android.content.DialogInterface.OnClickListener {
	final Supplier supplier;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	SupplierAlertCancelListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
