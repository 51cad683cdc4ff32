/*
 * Dialog button handler with an empty onClick. Clicking it only lets the dialog close by its
 * default behaviour.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class WarehouseFifthNoOpDialogListener implements DialogInterface.OnClickListener {
	final Warehouse warehouse;
	WarehouseFifthNoOpDialogListener(Warehouse warehouse) {
		this.warehouse = warehouse;
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
};
