/*
 * Save button handler for the warehouse name dialog. An empty name only shows a toast and keeps
 * the dialog open. Otherwise the dialog closes. In edit mode, the row named by
 * warehouse.selectedName is renamed; in any other mode a new row is inserted, unless the count
 * query finds the name already stored. After a rename or an insert, the list is reloaded through
 * loadWarehouses with a single-space filter.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welverex.data.InvoicingDatabase;

final class WarehouseNameEntryListener implements View.OnClickListener {
private final Dialog dialog;
private final EditText nameField;
final Warehouse warehouse;
WarehouseNameEntryListener(Warehouse warehouse, EditText nameField, Dialog dialog){
	this.warehouse = warehouse;
	this.nameField = nameField;
	this.dialog = dialog;
}
	@Override
	public final void onClick(View ev) {
		if (nameField.getText().toString().length()==0)
		{
			Toast.makeText(warehouse.getApplicationContext(),"Please input Username", Toast.LENGTH_LONG).show();
		}
		else
		{	 
			// The dialog is dismissed before any database work, so a duplicate name is reported
			// after the dialog has closed.
			this.dialog.dismiss();
			Log.i("AlertDialog", "TextEntry 1 Entered "+nameField.getText().toString());
			
			if(warehouse.mode=="edit")
			{					
				 InvoicingDatabase.executeSql("update warehouse set warehouseName='"+Warehouse.escapeName(nameField.getText().toString())+"' where warehouseName='"+quoteLiteral(warehouse.selectedName)+"' ");
				 warehouse.whereClause = " ";
				 warehouse.loadWarehouses(warehouse.whereClause);
				 warehouse.selectedName = "";	
			}
			else{
				int total = 0;
				 Cursor u = InvoicingDatabase.queryWithArgs("select count(*) as num from warehouse where warehouseName=? ", new String[]{Warehouse.escapeName(nameField.getText().toString())});
			     // total stays 0 when the cursor has no rows, and that counts as no duplicate.
			     if(u.getCount()>0){
			    	 u.moveToFirst();
			    	total = u.getInt(0);
			     }
			     u.close();
			       if(total==0)
					{
						InvoicingDatabase.executeSql("insert into warehouse (warehouseName) values ('"+Warehouse.escapeName(nameField.getText().toString())+"')");
						// After the insert, every row whose serverid is null or 0 gets serverid
						// set to its own id, including the row just added.
						InvoicingDatabase.executeSql("update warehouse set serverid=id where serverid is null or serverid=0");
						 warehouse.whereClause = " ";
						 warehouse.loadWarehouses(warehouse.whereClause);
					}
					else{
						// On a duplicate, the list is not reloaded and nothing is written.
						Toast.makeText(warehouse.getApplicationContext(), "Warehouse Name Existe", Toast.LENGTH_LONG)
						.show();
					}
			}
		}
	}

	/**
	 * Doubles each single quote for a SQL literal, for example ab'c becomes ab''c. A null value
	 * becomes the text "null".
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
};
