/*
 * Delete button handler for the warehouse form dialog. In edit mode it deletes the row named by
 * warehouse.selectedName, reloads the list with an empty filter and closes the dialog.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.view.View;

import com.welverex.data.InvoicingDatabase;

final class WarehouseDeleteListener implements View.OnClickListener{
	private final Dialog dialog;
	final Warehouse warehouse;
	WarehouseDeleteListener(Warehouse warehouse, Dialog dialog){
		this.warehouse = warehouse;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View ev) {
		if(warehouse.mode=="edit")
		{					
			InvoicingDatabase.executeSql("delete from warehouse where warehouseName='"+quoteLiteral(warehouse.selectedName)+"'  ");
			warehouse.whereClause = "";
			warehouse.loadWarehouses(warehouse.whereClause);
			this.dialog.dismiss();
			// selectedName is cleared last, after the SQL that uses it has run.
			warehouse.selectedName = "";
		}
		
	}

	/**
	 * Doubles each single quote for use in a SQL literal, so ab'c becomes ab''c. A null value
	 * becomes the text "null".
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}


}
