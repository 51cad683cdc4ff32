/*
 * Handles a tap on a product row in one of two ways, chosen by the activity's mode field. In
 * "list" mode it opens AddProduct in edit mode for the row's Id and waits for a result with
 * request code 1. In any other mode it copies the row's fields into the activity's launch intent,
 * returns that intent as RESULT_OK and finishes, so the caller receives the chosen product.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListOnlineItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListOnline owner;

    ProductListOnlineItemClickListener(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes each row is a HashMap, and the keys read below must match the keys the
        // list data was built with.
        HashMap<String, Object> map = (HashMap) this.owner.listView.getItemAtPosition(position);
        if ("list".equals(this.owner.mode)) {
            // list mode: open the product for editing
            String selectId = (String) map.get("Id");
            Log.i("edit selectId", selectId);
            Intent intent = new Intent();
            intent.setClass(this.owner, AddProduct.class);
            Bundle bundle = new Bundle();
            bundle.putString("Id", selectId);
            bundle.putString("mode", "edit");
            intent.putExtras(bundle);
            // Request code 1 lets the activity's onActivityResult tell this return apart from
            // others.
            this.owner.startActivityForResult(intent, 1);
            return;
        }
        // pick mode: hand the chosen product back to the caller
        Intent intent2 = this.owner.getIntent();
        Bundle bundle2 = new Bundle();
        bundle2.putString("productName", (String) map.get("productName"));
        // String.valueOf turns a missing key into the text "null" rather than a null extra. Only
        // productName is passed as it is, so it can be null.
        bundle2.putString("barcode", new StringBuilder(String.valueOf((String) map.get("barcode"))).toString());
        bundle2.putString("price", new StringBuilder(String.valueOf((String) map.get("price"))).toString());
        bundle2.putString("TypeOne", new StringBuilder(String.valueOf((String) map.get("TypeOne"))).toString());
        bundle2.putString("TypeTwo", new StringBuilder(String.valueOf((String) map.get("TypeTwo"))).toString());
        bundle2.putString("color", new StringBuilder(String.valueOf((String) map.get("color"))).toString());
        bundle2.putString("size", new StringBuilder(String.valueOf((String) map.get("size"))).toString());
        bundle2.putString("supplierId", new StringBuilder(String.valueOf((String) map.get("supplierId"))).toString());
        bundle2.putString("warehouseId", new StringBuilder(String.valueOf((String) map.get("warehouseId"))).toString());
        bundle2.putString("unit", new StringBuilder(String.valueOf((String) map.get("unit"))).toString());
        intent2.putExtras(bundle2);
        // The caller's own intent carries the chosen product back.
        this.owner.setResult(Activity.RESULT_OK, intent2);
        this.owner.finish();
    }
}
