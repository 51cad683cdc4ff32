/*
 * Shows a white list of ten master-data entries and opens the matching screen when one is tapped.
 * The click handler builds a URL from the stored "server" preference and the device language, adds
 * the staff id for role "2", and passes the URL in the intent extras. Positions without a
 * dedicated screen open MyWebview with that URL.
 */
package com.rennevio.elinkbusiness;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.erp.BaseData.ProductListNet;
import com.erp.BaseData.ProductType;
import com.erp.BaseData.Supplier;
import com.erp.BaseData.UserList;
import com.welverex.ImagesLoad.ImageGridActivity;

import java.util.Locale;

public class BaseData extends ListActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The array order matters: click positions index into it, so inserting an entry shifts
        // every case in onListItemClick.
        String values[] = {
        		getString(R.string.ProductList),
        		getString(R.string.Picture),
        		getString(R.string.Category),
        		getString(R.string.CategoryTwo),
        		getString(R.string.User),
        		getString(R.string.Customer),
        		getString(R.string.Supplier),
        		getString(R.string.Warehouse),
        		getString(R.string.Color),
        		getString(R.string.Size)};

        // use your custom layout
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, values);

        setListAdapter(adapter);
        getListView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    	// Mode 0 keeps the preferences private to the app; a missing server reads as "", which
    	// leaves a relative URL.
    	SharedPreferences sharedata = getSharedPreferences("user_info", 0);
		String server = sharedata.getString("server", "");
    	Intent i = new Intent();
    	Bundle data=new Bundle();
    	String url;
    	String lang = Locale.getDefault().getLanguage();
        switch(position) {
		default:
			url = server + "invoicing/productType.aspx?lang=" + lang;
			break;

		case 3:
			url = server + "invoicing/productTypetwo.aspx?lang=" + lang;
			break;

		case 4:
			url = server + "invoicing/UserManage.aspx?lang=" + lang;
			break;

		case 5:
			url = server + "invoicing/Supplier.aspx?belong=customer&lang=" + lang;
			break;

		case 6:
			url = server + "invoicing/Supplier.aspx?belong=supplier&lang=" + lang;
			break;

		case 7:
			url = server + "invoicing/Warehouse.aspx?lang=" + lang;
			break;

        }

        // Every URL already carries a query string, so the staff id is joined with "&". Only role
        // "2" adds it, and a missing role reads as "0".
        String userrole = sharedata.getString("userrole", "0");

        if ("2".equals(userrole)) {
            String staffid = sharedata.getString("staffid", "0");
            url += "&staffid=" + staffid;
        }
	    // Each branch below puts the same bundle in the intent and starts with request code 0;
	    // positions 3 and 7 fall to the final else and open MyWebview.
	    data.putString("url", url);
	    //商品
	    if (position == 0) {
	        data.putString("mode","list");
	        i.putExtras(data);
	        i.setClass(this,ProductListNet.class);
	        this.startActivityForResult(i, 0);
	    } else 	if (position == 1) {
        	i.putExtras(data);
        	i.setClass(this,ImageGridActivity.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 2) { //一级分类
        	data.putString("belong","product");
        	i.putExtras(data);
        	i.setClass(this,ProductType.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 4) { //用户
        	data.putString("mode","view");
        	data.putString("belong","customer");
        	i.putExtras(data);
        	i.setClass(this,UserList.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 5) { //顾客，供应商
        	data.putString("mode","view");
        	data.putString("belong","customer");
        	i.putExtras(data);
        	i.setClass(this,Supplier.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 6) { //顾客，供应商
        	data.putString("mode","view");
        	data.putString("belong","supplier");
        	i.putExtras(data);
        	i.setClass(this,Supplier.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 8) { //颜色
        	data.putString("belong","color");
        	i.putExtras(data);
        	i.setClass(this,ProductType.class);
    		this.startActivityForResult(i, 0);
        } else if (position == 9) { //尺码
        	data.putString("belong","size");
        	i.putExtras(data);
        	i.setClass(this,ProductType.class);
    		this.startActivityForResult(i, 0);
        } else {
        	i.putExtras(data);
        	i.setClass(this,MyWebview.class);
    		this.startActivityForResult(i, 0);
        }
    }
}
