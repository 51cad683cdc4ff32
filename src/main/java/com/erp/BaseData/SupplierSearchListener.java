/*
 * Search button handler that passes the activity itself to Supplier.searchList, which does the
 * search work.
 */
package com.erp.BaseData;

import android.view.View;

final class SupplierSearchListener implements
		android.view.View.OnClickListener {
	final Supplier supplier;

	public final void onClick(View view) {
        supplier.searchList(supplier);
	}

	SupplierSearchListener(Supplier supplier) {
		this.supplier = supplier;
	}

}
