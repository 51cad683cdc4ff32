/*
 * Row click handler for the warehouse list. It switches the screen to edit mode, stores the row's
 * name as selectedName and opens the form for that row.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class WarehouseItemClickListener implements AdapterView.OnItemClickListener {
	final Warehouse warehouse;
	WarehouseItemClickListener(Warehouse warehouse){
		this.warehouse = warehouse;
	}	
	@SuppressWarnings({"unchecked"})
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		HashMap<String,String> item =(HashMap<String,String>) warehouse.listView.getItemAtPosition(position);
		warehouse.mode = "edit";
		// The name is read from the map key typeName, so a row without that key leaves
		// selectedName null.
		warehouse.selectedName = item.get("typeName");
		warehouse.showForm();
		
	};
};
