/*
 * Opens ProductImageDetail for a tapped list row. It passes the row's "userid" and "Id" values as
 * the "userid" and "productid" extras and waits for a result with request code 0.
 */
package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BuyProductItemClickListener
	implements AdapterView.OnItemClickListener
{
	final BuyProduct product;

	BuyProductItemClickListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{

		// Items come from the list view itself, so each must be a HashMap holding Strings under
		// these keys, or the casts throw ClassCastException.
		HashMap row = (HashMap)product.listView.getItemAtPosition(position);
		String productId = (String)row.get("Id");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(product, ProductImageDetail.class);
		bundle.putString("userid", (String)row.get("userid"));
		bundle.putString("productid", productId);
		intent.putExtras(bundle);
		product.startActivityForResult(intent, 0);
	}
}
