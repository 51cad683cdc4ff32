/*
 * Dialog button handler with an empty onClick; the button relies only on the dialog's default
 * dismissal.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class WarehouseNoOpDialogListener implements DialogInterface.OnClickListener {
	final Warehouse warehouse;
	WarehouseNoOpDialogListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
};
