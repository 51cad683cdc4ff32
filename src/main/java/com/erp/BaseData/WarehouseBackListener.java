/*
 * View click handler that finishes the Warehouse activity on every click.
 */
package com.erp.BaseData;

import android.view.View;

final class WarehouseBackListener implements View.OnClickListener {
	final Warehouse warehouse;

	WarehouseBackListener(Warehouse warehouse){
		this.warehouse = warehouse;
	}	
	public final void onClick(View v) {
		warehouse.finish();
	}
};
