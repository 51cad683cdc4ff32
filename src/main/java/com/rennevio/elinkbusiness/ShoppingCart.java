/*
 * onCreate builds the list view and adapter once over cartItems. onResume calls reload, which
 * refills that same list from ShoppingCartDao and notifies the adapter, so cartItems must never be
 * replaced by a new list. The item-click and context-menu listeners are given this activity.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.data.CartItem;
import com.welverex.data.ShoppingCartDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cart tab: the rows of the local ShoppingCart table with their total. A long press deletes a row,
 * checkout hands the cart to SubmitOrder.
 */
public class ShoppingCart extends Activity {
	ListView listView;
	ArrayList cartItems;
	String serverUrl;
	ShoppingCartAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);
		SharedPreferences data = getSharedPreferences("user_info", 0);
		serverUrl = data.getString("server", getString(R.string.weburl));

		cartItems = new ArrayList();
		listView = findViewById(R.id.listView);
		// Only name, price and unit are bound through these arrays; the other keys each row map
		// carries (id, qty, userid, image) are not.
		String[] from = { "name", "price", "unit" };
		int[] to = { R.id.name, R.id.price, R.id.unit };
		adapter = new ShoppingCartAdapter(this, this, cartItems, from, to);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CartItemClickListener(this));
		listView.setOnCreateContextMenuListener(new CartContextMenuListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tab stays alive while other screens add rows or clear the cart.
		reload();
	}

	/**
	 * Reads the cart rows again into the list the adapter is built on and shows the total.
	 */
	void reload() {
		// Clearing rather than reassigning keeps the adapter pointed at the same list.
		cartItems.clear();
		ArrayList list = ShoppingCartDao.getCartItems();
		for (int i = 0; i < list.size(); i++) {
			CartItem item = (CartItem) list.get(i);
			HashMap map = new HashMap();
			map.put("id", item.getProductId());
			map.put("name", item.getProductName());
			map.put("price", item.getPrice());
			map.put("unit", item.getUnit());
			map.put("qty", item.getQty());
			map.put("userid", item.getUserId());
			// A product without picture is stored with the text "null".
			String image = item.getImageUrl();
			// A null, empty or "null" image leaves the key out of the map.
			if (image != null && image.length() > 0 && !"null".equals(image)) {
				map.put("image", image);
			}
			cartItems.add(map);
		}
		adapter.notifyDataSetChanged();
		TextView total = findViewById(R.id.total);
		// The total comes straight from ShoppingCartDao, not from a sum of the rows shown.
		total.setText("" + ShoppingCartDao.getCartTotal());
		Log.i("cart", "rows=" + cartItems.size());
	}

	/**
	 * The checkout button: opens the order form for the cart's product ids ("7,9" of "7,9:2,1").
	 */
	public void checkout(View view) {
		// An empty cart does nothing.
		if (cartItems.size() > 0) {
			String summary = ShoppingCartDao.getCartSummary();
			Intent intent = new Intent();
			intent.setClass(this, SubmitOrder.class);
			Bundle bundle = new Bundle();
			// A summary with no colon makes indexOf return -1, and substring then throws.
			bundle.putString("ids", summary.substring(0, summary.indexOf(":")));
			bundle.putString("mode", "add");
			intent.putExtras(bundle);
			// The order form is opened with request code 0 and mode "add".
			startActivityForResult(intent, 0);
		}
	}
}
