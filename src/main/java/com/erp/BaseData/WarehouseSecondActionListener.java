package com.erp.BaseData;

import android.view.View;

/**
 * Passes the click on to Warehouse.searchWarehouses for this screen.
 */
final class WarehouseSecondActionListener implements View.OnClickListener {
	final Warehouse warehouse;
	WarehouseSecondActionListener(Warehouse warehouse){
		this.warehouse = warehouse;
	}
	public final void onClick(View ev) {
		warehouse.searchWarehouses();
	}
};
