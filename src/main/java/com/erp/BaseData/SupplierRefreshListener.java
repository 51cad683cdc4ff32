package com.erp.BaseData;

import android.view.View;

final class  SupplierRefreshListener implements
		android.view.View.OnClickListener {
	final Supplier supplier;

	public final void onClick(View view) {
          supplier.refreshList(supplier);
	}

	SupplierRefreshListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
