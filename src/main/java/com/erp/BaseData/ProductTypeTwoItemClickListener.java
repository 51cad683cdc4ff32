/*
 * Opens the type-two dialog for a tapped row in edit mode. It stores the row's Id and a dialogText
 * that joins CategoryOne, CategoryTwo and Unit with commas, for example "A,B,kg". A missing field
 * appears as "null" in that text.
 */
package com.erp.BaseData;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductTypeTwoItemClickListener implements AdapterView.OnItemClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoItemClickListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = (HashMap) this.owner.listView.getItemAtPosition(position);
        this.owner.dialogMode = "edit";
        this.owner.selectedId = (String) item.get("Id");
        this.owner.dialogText = String.valueOf((String) item.get("CategoryOne")) + "," + ((String) item.get("CategoryTwo")) + "," + ((String) item.get("Unit"));
        Log.i("showText", this.owner.dialogText);
        this.owner.showTypeTwoDialog();
    }
}
