package com.erp.BaseData;

import android.view.View;

/**
 * Passes the click on to Warehouse.onSecondAction for this screen.
 */
final class WarehouseSecondActionListener implements View.OnClickListener {
	final Warehouse warehouse;
	WarehouseSecondActionListener(Warehouse warehouse){
		this.warehouse = warehouse;
	}
	public final void onClick(View ev) {
		Warehouse.onSecondAction(warehouse);
	}
};
