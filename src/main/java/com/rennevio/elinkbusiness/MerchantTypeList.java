/*
 * Shows a fixed list of nineteen merchant categories, each with an icon and a name. The names are
 * chosen by the country of the device locale. Item clicks go to MerchantTypeItemClickListener, and
 * both scroll callbacks are empty.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MerchantTypeList extends Activity implements OnScrollListener  {
	private ListView listView;
	SimpleAdapter adapter;
	ArrayList items;
	private String server;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		SharedPreferences data = getSharedPreferences("user_info", 0);
		String userName = data.getString("username", "");

		Log.i("uu", "uu1");
		server = data.getString("server", "0");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.basedata);

		// The country code is lowercased, so "CN" becomes "cn" and gets the simplified names. "tw"
		// and "hk" get the traditional names, and any other country gets the English ones.
		String country = getResources().getConfiguration().locale.getCountry()
				.toLowerCase();
		// Parallel to each categoryNames array: image i pairs with name i. All four arrays must
		// keep the same order and the same length of 19, or the loop below would index past the
		// end of this one.
		String[] categoryImages = new String[] { 
				"type_clothes", "type_bag","type_sport","type_jewelry",
				"type_phone","type_appliances","type_cosmetic","type_baby",
				"type_furniture","type_decoration","type_delicious","type_baihuo",
				"type_cart","type_flower","type_service","type_foods",
				"type_tea","type_hardware","type_others" };
		Log.i("aa", "00");
		String[] categoryNames;

		if (country.equals("cn"))
			categoryNames = new String[] { 
					"女装男装", "箱包美鞋","运动户外","珠宝配饰",
					"手机数码","家电办公","护肤彩妆","母婴用品",
					"家居家纺","家装设计","全球美食","百货日用",
					"汽车摩托","花鸟文娱","生活服务","生鲜食品饮料",
					"烟茶酒","五金建材","其它"  };
		else if (country.equals("tw") || country.equals("hk")) {
			categoryNames = new String[] { 
					"女裝男裝", "箱包美鞋","運動戶外","珠寶配飾",
					"手機數碼","家電辦公","護膚彩妝","母嬰用品",
					"家居家紡","家裝設計","全球美食","百貨日用",
					"汽車摩托","花鳥文娛","生活服務","生鮮食品飲料",
					"煙茶酒","五金建材","其它"  };
		} else {
			categoryNames = new String[] { 
					"Ladies men 's", "bags beauty shoes","movement outdoor","jewelry distribution ornaments",
					"phone digital","appliances Office","skin care makeup","maternal and child supplies",
					"Home Home spinning","home design","global gourmet","department store daily",
					"car motorcycle","bird civic","life service","born fresh food beverage",
					"smoke tea wine","hardware building materials","other" };
		}
		Log.i("uu", "uu2");
		items = new ArrayList();

		Log.i("uu", "uu3");
		for (int i = 0; i < categoryNames.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			String imageName = categoryImages[i];

			// Resolves the drawable by name in this package at run time; a name with no matching
			// drawable yields 0.
			int img = getResources().getIdentifier(imageName, "drawable", getPackageName());
			item.put("img", img);
			item.put("title", categoryNames[i]);
			items.add(item);
		}
		Log.i("uu", "uu4");
		listView = (ListView) findViewById(R.id.listView);
		listView.setBackgroundColor(Color.WHITE);
		// Each basedata_item row shows "img" in R.id.img and "title" in R.id.title.
		adapter = new SimpleAdapter(this, items, R.layout.basedata_item,
				new String[] { "img", "title" }, new int[] { R.id.img,
						R.id.title });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MerchantTypeItemClickListener(this));
		Log.i("uu", "uu5");

		listView.setOnScrollListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences data = getSharedPreferences("user_info", 0);
		String userName = data.getString("username", "");
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}

@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
