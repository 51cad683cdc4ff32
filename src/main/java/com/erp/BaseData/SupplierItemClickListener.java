/*
 * Row tap handler for the supplier list. It copies the tapped row into Supplier's selection
 * fields, then either returns the choice to the calling activity or opens the edit dialog.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SupplierItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final Supplier supplier;

	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Each row is a HashMap with the keys Id, Name, Address, Phone and Remark. selectedText
		// joins the last four with commas, for example "A,B,C,D".
		HashMap hashmap = (HashMap) supplier.listView.getItemAtPosition(position);
		supplier.selectedPosition = position;
		supplier.selectedId = (String) hashmap.get("Id");
		supplier.selectedText = (String) hashmap.get("Name") + ","
				+ (String) hashmap.get("Address") + ","
				+ (String) hashmap.get("Phone") + ","
				+ (String) hashmap.get("Remark");
		Log.i("showText", supplier.selectedText);
		// Select mode sends the id and name back through setResult under the keys "Id" and "name",
		// then closes the activity.
		if ("select".equals(supplier.mode)) {
			Intent intent = supplier.getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("Id", supplier.selectedId);
			bundle.putString("name", (String) hashmap.get("Name"));
			intent.putExtras(bundle);
			
			supplier.setResult(Activity.RESULT_OK, intent);
			supplier.finish();
		} else {
			// Any other mode switches to edit, so the dialog's save and delete handlers act on the
			// selectedId just set.
			supplier.mode = "edit";
			supplier.showEditDialog();
		}
	}

	SupplierItemClickListener(Supplier supplier) {
		this.supplier = supplier;
	}
}
