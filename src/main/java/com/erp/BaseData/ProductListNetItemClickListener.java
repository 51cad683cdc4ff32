/*
 * Handles a tap on a row of ProductListNet's list, whose items are HashMaps. In mode "select" it
 * returns the row's product fields to the caller as a RESULT_OK reply and finishes the activity.
 * In any other mode it opens AddProduct in "edit" mode for the row's Id, with request code 1. The
 * activity passed to the constructor supplies the list, the mode and the intents.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListNetItemClickListener implements AdapterView.OnItemClickListener
{
  ProductListNetItemClickListener(ProductListNet productListNet)
  {
	  this.productListNet = productListNet;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position indexes the list view's adapter, and each item is expected to be a HashMap with
    // String values.
    HashMap map = (HashMap)productListNet.listView.getItemAtPosition(position);
    if ("select".equals(productListNet.mode))
    {
      // The intent that started this activity is reused as the reply, so any extras it already
      // carried go back alongside these.
      Intent intent = productListNet.getIntent();
      Bundle bundle = new Bundle();
      Log.i("return typeone=", (String)map.get("TypeOne"));
      Log.i("return typetwo=", (String)map.get("TypeTwo"));
      bundle.putString("productName", (String)map.get("productName"));
      // Appending "" to a missing value gives the text "null" rather than a null extra.
      bundle.putString("barcode", (String)map.get("barcode") + "");
      bundle.putString("price", (String)map.get("price") + "");
      // A missing buyprice, TypeOne or TypeTwo defaults to "0" instead.
      bundle.putString("buyprice", map.get("buyprice") == null ? "0" : (String)map.get("buyprice"));
      bundle.putString("TypeOne", map.get("TypeOne") == null ? "0" : (String)map.get("TypeOne") + "");
      bundle.putString("TypeTwo", map.get("TypeTwo") == null ? "0" : (String)map.get("TypeTwo") + "");
      intent.putExtras(bundle);
      productListNet.setResult(Activity.RESULT_OK, intent);
      productListNet.finish();
    }
    else
    {
      // The Id goes to AddProduct together with mode "edit"; the reply comes back under request
      // code 1.
      String selectId = (String)map.get("Id");
      Log.i("edit selectId", selectId);
      Intent intent = new Intent();
      intent.setClass(productListNet, AddProduct.class);
      Bundle bundle = new Bundle();
      bundle.putString("Id", selectId);
      bundle.putString("mode", "edit");
      intent.putExtras(bundle);
      productListNet.startActivityForResult(intent, 1);
    }

  }
  final ProductListNet productListNet;
}
