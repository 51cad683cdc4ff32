package com.erp.BaseData;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListItemClickListener implements AdapterView.OnItemClickListener
{
  ProductListItemClickListener(ProductListNet paramProductListNet)
  {
	  productListNet = paramProductListNet;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    HashMap localHashMap = (HashMap)productListNet.listView.getItemAtPosition(paramInt);
    if ("select".equals(productListNet.mode))
    {
      Intent localIntent = productListNet.getIntent();
      Bundle localBundle = new Bundle();
      Log.i("return typeone=", (String)localHashMap.get("TypeOne"));
      Log.i("return typetwo=", (String)localHashMap.get("TypeTwo"));
      localBundle.putString("productName", (String)localHashMap.get("productName"));
      localBundle.putString("barcode", (String)localHashMap.get("barcode") + "");
      localBundle.putString("price", (String)localHashMap.get("price") + "");
      localBundle.putString("buyprice", localHashMap.get("buyprice") == null ? "0" : (String)localHashMap.get("buyprice"));
      localBundle.putString("TypeOne", localHashMap.get("TypeOne") == null ? "0" : (String)localHashMap.get("TypeOne") + "");
      localBundle.putString("TypeTwo", localHashMap.get("TypeTwo") == null ? "0" : (String)localHashMap.get("TypeTwo") + "");
      localIntent.putExtras(localBundle);
      productListNet.setResult(-1, localIntent);
      productListNet.finish();
    }
    else
    {
      String selectId = (String)localHashMap.get("Id");
      Log.i("edit selectId", selectId);
      Intent localIntent = new Intent();
      localIntent.setClass(productListNet, AddProduct.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("Id", selectId);
      localBundle.putString("mode", "edit");
      localIntent.putExtras(localBundle);
      productListNet.startActivityForResult(localIntent, 1);
    }

  }
  final ProductListNet productListNet;
}
