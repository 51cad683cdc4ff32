/*
 * Opens the type dialog for a tapped row in edit mode. It first stores the row's Id, position and
 * typeName on the activity, so the dialog's save and delete handlers know which record to act on.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ProductType owner;

    ProductTypeItemClickListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = (HashMap) this.owner.listView.getItemAtPosition(position);
        this.owner.dialogMode = "edit";
        this.owner.selectedId = (String) item.get("Id");
        this.owner.selectedPosition = position;
        this.owner.dialogText = (String) item.get("typeName");
        this.owner.showTypeDialog();
    }
}
