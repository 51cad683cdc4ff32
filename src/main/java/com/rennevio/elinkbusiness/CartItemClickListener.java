/*
 * Tap handler for the cart list, reached through the ShoppingCart it holds; getItemAtPosition
 * returns the adapter's row, which is cast here to a HashMap.
 */
package com.rennevio.elinkbusiness;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CartItemClickListener implements AdapterView.OnItemClickListener {
    final ShoppingCart cart;

    CartItemClickListener(ShoppingCart cart) {
        super();
        this.cart = cart;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap map = (HashMap) this.cart.listView.getItemAtPosition(position);
        map.get("Id");
    }
}
