/*
 * Calls the static Supplier.showAddDialog through the held instance to open an empty add dialog.
 */
package com.erp.BaseData;

import android.view.View;

final class  SupplierAddListener implements
		android.view.View.OnClickListener {
	final Supplier supplier;

	public final void onClick(View view) {
          supplier.showAddDialog(supplier);
	}

	SupplierAddListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
