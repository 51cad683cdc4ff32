/*
 * The outcome depends on the listView, mode and action fields that ProductList holds and this
 * listener changes, so whatever ProductList sets before the tap decides the branch.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Handles taps on the product list: in "select" mode it returns the tapped product's Id to the
 * caller, in any other mode it opens the product editor.
 */
final class ProductListItemClickListener implements AdapterView.OnItemClickListener {
    final ProductList productList;

    ProductListItemClickListener(
            ProductList productList) {
        super();
        this.productList = productList;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
                                  long id) {
        // Each list row is a HashMap; its product key is "Id" with a capital I.
        HashMap hashmap = (HashMap) productList.listView.getItemAtPosition(position);
        // A null mode fails this test and takes the editor branch.
        if ("select".equals(productList.mode)) {
            // 回传数据
            Intent intent = productList.getIntent();

            Bundle b = new Bundle();
            // The cast assumes Id was stored as a String; a row without Id sends null.
            b.putString("ProductId", (String) hashmap.get("Id"));
            intent.putExtras(b);
            productList.setResult(Activity.RESULT_OK, intent);
            // Finishing right after setResult makes the caller receive RESULT_OK with this intent.
            productList.finish();
        } else {
            // Switching to "edit" persists on the list, and action is reused to carry the
            // tapped Id.
            productList.mode = "edit";
            productList.action = (String) hashmap.get("Id");
            Log.i("edit selectId", productList.action);
            // AddProduct gets both the Id and mode "edit", so it opens the existing product
            // instead of a blank form.
            Intent intent = new Intent();
            intent.setClass(productList, AddProduct.class);
            Bundle b = new Bundle();
            b.putString("Id", productList.action);
            b.putString("mode", productList.mode);
            intent.putExtras(b);
            // Request code 1 marks the editor's result when it returns to this list.
            productList.startActivityForResult(intent, 1);
        }

    }
}
