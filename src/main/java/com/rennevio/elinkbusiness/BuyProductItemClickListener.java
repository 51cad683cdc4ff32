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
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{

		HashMap hashmap1 = (HashMap)product.listView.getItemAtPosition(i);
		String s = (String)hashmap1.get("Id");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(product, ProductImageDetail.class);
		bundle.putString("userid", (String)hashmap1.get("userid"));
		bundle.putString("productid", s);
		intent.putExtras(bundle);
		product.startActivityForResult(intent, 0);
	}
}
