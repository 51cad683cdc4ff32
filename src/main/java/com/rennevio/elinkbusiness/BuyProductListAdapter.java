/*
 * A SimpleAdapter for the product_buy_item layout. After the standard binding, it also loads each
 * row's thumbnail from the web through WebImageLoader.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.web.image.WebImageLoader;

import java.util.HashMap;
import java.util.List;

public final class BuyProductListAdapter extends SimpleAdapter
{
	final BuyProduct product;

	public BuyProductListAdapter(BuyProduct buyproduct, Context context, List data, String from[], int to[])
	{
		super(context, data, R.layout.product_buy_item, from, to);
		product = buyproduct;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// Reads the same position from product.rows rather than from the adapter's own data, so
		// rows must be the list passed in as data or be kept in step with it.
		HashMap hashmap = (HashMap)product.rows.get(position);
		if (hashmap.get("image") != null)
		{
			// Example: with server "S/", userid "7" and image "a.jpg", the URL is
			// S/picture/invoicing/7/thumbnail/a.jpg. Rows with no "image" entry load nothing.
			String url = product.server + "picture/invoicing/" + hashmap.get("userid") + "/thumbnail/" + hashmap.get("image");
			Log.i("imageurl urlString", url);
			WebImageLoader.load(row.findViewById(R.id.image), url);
		} else
		{
			Log.i("imageurl", "image url is null");
		}
		return row;
	}
}
