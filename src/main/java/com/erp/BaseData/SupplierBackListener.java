/*
 * Back button handler that finishes the Supplier activity. No result is set, so a caller waiting
 * for one receives a cancel.
 */
package com.erp.BaseData;

import android.view.View;

final class SupplierBackListener implements
		android.view.View.OnClickListener {
	final Supplier supplier;

	public final void onClick(View view) {
		supplier.finish();
	}

	SupplierBackListener(Supplier supplier) {
		this.supplier = supplier;
	}

}
