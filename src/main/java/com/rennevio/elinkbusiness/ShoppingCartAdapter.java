/*
 * List adapter for cart rows: SimpleAdapter binds the given data into the shopping_cart_item
 * layout, then getView adds a thumbnail and the quantity read from cart.cartItems at the same
 * position, so that list must be in the same order as the adapter's data.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShoppingCartAdapter extends SimpleAdapter {
	final ShoppingCart cart;

	public ShoppingCartAdapter(ShoppingCart shoppingcart, Context context,
			List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.shopping_cart_item, from, to);
		cart = shoppingcart;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		android.view.View returnView = super.getView(position, convertView,
				parent);
		HashMap map = (HashMap) cart.cartItems.get(position);
		if (map.get("image") != null) {
			// Builds serverUrl + picture/invoicing/ + userid + /thumbnail/ + image; for userid 7
			// and image a.jpg the tail is picture/invoicing/7/thumbnail/a.jpg.
			String urlStr = (new StringBuilder(String.valueOf(
					cart.serverUrl).toString()))
					.append("picture/invoicing/").append(map.get("userid"))
					.append("/thumbnail/").append(map.get("image")).toString();
			Log.i("imageurl urlString", urlStr);
			com.web.image.WebImageLoader.load((ImageView) returnView
					.findViewById(R.id.image), urlStr);
		} else {
			String s1 = "imageurl";
			String s2 = "image url is null";
			Log.i(s1, s2);
		}
		EditText et = (EditText) returnView.findViewById(R.id.QTYEditText);
		// The row position is stored as the field's tag, so the field carries the index of the
		// cart entry it shows.
		et.setTag(Integer.valueOf(position));
		et.setText((new StringBuilder("")).append(map.get("qty"))
				.toString());
		return returnView;
	}
}
