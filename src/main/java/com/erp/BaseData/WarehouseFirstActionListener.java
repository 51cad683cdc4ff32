package com.erp.BaseData;

import android.view.View;

	/**
	 * Passes the click on to Warehouse.addWarehouse for this screen.
	 */
	final class WarehouseFirstActionListener implements View.OnClickListener {
		final Warehouse warehouse;
		WarehouseFirstActionListener(Warehouse warehouse){
			this.warehouse = warehouse;
		}
		public final void onClick(View ev) {
			warehouse.addWarehouse();
		}
	};
