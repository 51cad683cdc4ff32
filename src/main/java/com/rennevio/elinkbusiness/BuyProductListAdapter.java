package com.rennevio.elinkbusiness;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.web.image.WebImageLoader;

import java.util.HashMap;
import java.util.List;

public final class BuyProductListAdapter extends SimpleAdapter
{
	final BuyProduct product;

	public BuyProductListAdapter(BuyProduct buyproduct, Context context, List list, String as[], int i[])
	{
		super(context, list, R.layout.product_buy_item, as, i);
		product = buyproduct;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		View view1 = super.getView(i, view, viewgroup);
		HashMap hashmap;
		String s;
		ImageView imageview;
		hashmap = (HashMap)product.rows.get(i);
		if (hashmap.get("image") != null)
		{
			s = (new StringBuilder(String.valueOf(product.server))).append("picture/invoicing/").append(hashmap.get("userid")).append("/thumbnail/").append(hashmap.get("image")).toString();
			Log.i("imageurl urlString", s);
			imageview = (ImageView)view1.findViewById(R.id.image);
			WebImageLoader.load(imageview, s);
		} else
		{
			Log.i("imageurl", "image url is null");
		}
		return view1;
	}
}
