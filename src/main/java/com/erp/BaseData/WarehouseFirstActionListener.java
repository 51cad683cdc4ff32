package com.erp.BaseData;

import android.view.View;

	/**
	 * Passes the click on to Warehouse.onFirstAction for this screen.
	 */
	final class WarehouseFirstActionListener implements View.OnClickListener {
		final Warehouse warehouse;
		WarehouseFirstActionListener(Warehouse warehouse){
			this.warehouse = warehouse;
		}
		public final void onClick(View ev) {
			Warehouse.onFirstAction(warehouse);
		}
	};
