/*
 * Neutral dialog button handler for Supplier. The click runs no code of its own beyond the
 * dialog's built-in button handling.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class SupplierAlertNeutralListener implements android.content.DialogInterface.OnClickListener {
	final Supplier supplier;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	SupplierAlertNeutralListener(Supplier supplier) {
		this.supplier = supplier;
		
	}
}
