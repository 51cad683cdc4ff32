/*
 * Shows a localized list of merchant categories and opens ElinkMerchant for the one the user taps.
 * onCreate picks a label array from the device locale's country and binds it as the list adapter.
 * onListItemClick turns the tapped row's position into a category number and passes it in the
 * launch extras. The three label arrays list the same 19 categories in the same order, so a row
 * position means the same category in every language.
 */
package com.rennevio.elinkbusiness;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

public class MerchantTypeList2 extends ListActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String products[];
        // The country code is lower-cased before the comparisons below. A locale reporting "CN" or
        // "cn" therefore both select the simplified Chinese labels.
        String country = getResources().getConfiguration().locale.getCountry().toLowerCase();
        Log.i("aa", "00");
        // "cn" selects simplified Chinese, "tw" or "hk" selects traditional Chinese, and any other
        // country, including an empty one, falls through to the English labels.
        if(country.equals("cn")) {
        	products = new String[] { 
        		    "女装男装", "箱包美鞋", "运动户外", "珠宝配饰", "手机数码", "家电办公", 
        		    "护肤彩妆", "母婴用品", "家居家纺", "家装设计", "全球美食", "百货日用", 
        		    "汽车摩托", "花鸟文娱", "生活服务", "生鲜食品饮料", "烟茶酒", "五金建材", "其它" 
        		};
        	this.setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, products));
        } else if(country.equals("tw") || country.equals("hk")) {
        	products = new String[] { 
	    		    "女裝男裝", "箱包美鞋", "運動戶外", "珠寶配飾", "手機數碼", "家電辦公", 
	    		    "護膚彩妝", "母嬰用品", "家居家紡", "家裝設計", "全球美食", "百貨日用", 
	    		    "汽車摩托", "花鳥文娛", "生活服務", "生鮮食品飲料", "煙茶酒", "五金建材", "其它" 
	    		};
	    	this.setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, products));
        } else
    	{
	    	products = new String[] { 
	    		    "Ladies men 's", "bags beauty shoes", "movement outdoor", "jewelry distribution ornaments", "phone digital", "appliances Office", 
	    		    "skin care makeup", "maternal and child supplies", "Home Home spinning", "home design", "global gourmet", "department store daily", 
	    		    "car motorcycle", "bird civic", "life service", "born fresh food beverage", "smoke tea wine", "hardware building materials", "other" 
	    		};
	    	this.setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, products));
    	}
        Log.i("aa", "01");
        Log.i("aa", "02");
        this.getListView().setBackgroundColor(Color.WHITE);
        Log.i("aa", "03");
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Intent intent = new Intent();
    	Bundle myBundle = new Bundle();
    	String language = Locale.getDefault().getLanguage();
    	// Positions are zero-based, so category numbers start at 1. For example, the first row
    	// gives "1" and the eighteenth row (position 17) gives "18". The nineteenth row (position
    	// 18) first becomes 19 and is then rewritten below.
    	int ct = position + 1;
    	// the last entry ("other") maps to category 30
    	if(ct == 19) { ct = 30; }
		// The category travels as a decimal string under the key "category".
		myBundle.putString("category", new StringBuilder(String.valueOf(ct)).toString());
		intent.putExtras(myBundle);
		intent.setClass(MerchantTypeList2.this, ElinkMerchant.class);
		startActivityForResult(intent, 0);		    
    	
    } 

}
