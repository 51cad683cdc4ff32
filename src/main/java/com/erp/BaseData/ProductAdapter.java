/*
 * Binds each product row to the productlist_online_item layout through SimpleAdapter, then adds
 * what SimpleAdapter cannot: a thumbnail fetched from the server, and a checkbox. The checkbox
 * state lives in ProductListNet.selectionMap, keyed by position. Each bind gives the checkbox a
 * ProductCheckListener for its position, which writes clicks back through
 * ProductListNet.setItemChecked, so the map stays the only record of checked state even when row
 * views are recycled.
 */
package com.erp.BaseData;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.web.image.WebImageLoader;
import com.rennevio.elinkbusiness.R;

import java.util.HashMap;
import java.util.List;

public final class ProductAdapter extends SimpleAdapter
{
	public ProductAdapter(ProductListNet productListNet, Context context, List data, String [] from,int[] to)
	{
		super(context, data, R.layout.productlist_online_item, from, to);
		this.productListNet = productListNet;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{

		View view = super.getView(position, convertView, parent);

	// The row is read from productListNet.productList, not from the adapter's own data, so the two
	// lists must hold the same rows in the same order.
	final	HashMap map = (HashMap)this.productListNet.productList.get(position);
		if (map.get("image") != null)
		{
			// For an image name "a.jpg" the path is serverUrl + "picture/invoicing/" + userId +
			// "/thumbnail/a.jpg", so serverUrl must end with a slash.
			String thumbImagePath = this.productListNet.serverUrl + "picture/invoicing/" + this.productListNet.userId + "/thumbnail/" + map.get("image");
			WebImageLoader.load((ImageView)view.findViewById(R.id.image), thumbImagePath);
		} else {
			Log.i("imageurl", "image url is null");  
		}
		
		CheckBox checkboxItem = (CheckBox)view.findViewById(R.id.checkboxItem);

		checkboxItem.setOnClickListener(new ProductCheckListener(this,position));
		Boolean isSelect = (Boolean)this.productListNet.selectionMap.get(position);
		// A position never toggled has no map entry and shows unchecked; setting it explicitly
		// also clears the state a recycled view carried over.
		if(isSelect==null){
			checkboxItem.setChecked(false);
		}else
			checkboxItem.setChecked(isSelect.booleanValue());
		
		return view;
	}

	
	final ProductListNet productListNet;

}
