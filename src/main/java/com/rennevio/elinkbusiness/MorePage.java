/*
 * Builds the app's "More" menu as a list and routes each tapped row to a screen, passing settings
 * read from the "user_info" preferences. Any tap first checks for a stored user id. Without one,
 * it sends the user to UserSpace and stops there. Otherwise it builds shared extras, and the row
 * position picks the target activity plus any extra keys. Two rows point MyWebview at pages under
 * the stored server address.
 */
package com.rennevio.elinkbusiness;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.erp.BaseData.AddProduct;

import java.util.Locale;

public class MorePage extends ListActivity {
	/**
	 * Read once in onCreate from the "server" preference, which defaults to "0". Later changes to
	 * that preference are not picked up while this activity lives.
	 */
	private String serverUrl;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
		serverUrl = settings.getString("server", "0");
		
        super.onCreate(savedInstanceState);
        // The order of these rows is the contract with onListItemClick, which dispatches on
        // position 0 to 6. Reordering or inserting a row changes which screen each row opens.
        String rows[] = new String[] {getString(R.string.LoginRegister), 
        		getString(R.string.BaseData),
        		getString(R.string.UploadProduct),
        		getString(R.string.MyShop),
        		getString(R.string.PerfectUserInfo),
        		getString(R.string.InvoiceOnline),
        		getString(R.string.MyOrders) };

        this.setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, rows));
       
        this.getListView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Intent intent = new Intent();      
		Bundle myBundle = new Bundle();
		String language = Locale.getDefault().getLanguage();
		
		String params = "";
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		String userrole = settings.getString("userrole", "0");
		String userid = settings.getString("userid", "0");
		// A missing id (default "0") or an empty one counts as not logged in. The intent then
		// carries only an empty bundle with no "mode", and a toast repeats the login/register
		// label.
		if("0".equals(userid) || "".equals(userid)) {
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, UserSpace.class);
			startActivityForResult(intent, 0);
			Toast.makeText(getApplicationContext(), getString(R.string.LoginRegister), Toast.LENGTH_LONG).show();
	    	return;
		}		
		// Only role "2" adds a parameter. With staffid "7" the params become "&staffid=7", and for
		// other roles they stay empty.
		if("2".equals(userrole)) {
			String staffid = settings.getString("staffid", "0");			
			params = params + "&staffid=" + staffid;
		}
		// Every branch from position 0 to 3 receives these params under "url". Positions 5 and 6
		// overwrite that key, and position 4 does not use this bundle.
		myBundle.putString("url", params);
		
		if(position == 0) {
			myBundle.putString("mode", "list");
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, UserSpace.class);
			startActivityForResult(intent, 0);			
		} else if(position == 1) {
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, BaseData.class);
			startActivityForResult(intent, 0);
		} else if(position == 2) {
			myBundle.putString("belong", "product");
			myBundle.putString("mode", "add");
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, AddProduct.class);
			startActivityForResult(intent, 0);
		} else if(position == 3) {
			// The shop opened is the logged-in user's own, so the stored user id is passed as
			// "businessid".
			myBundle.putString("businessid", settings.getString("userid", "0"));
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, BuyProduct.class);
			startActivityForResult(intent, 0);
		} else if(position == 4) {	    	
			// This row uses a fresh intent with an empty bundle. Neither "url" nor the staff
			// parameter reaches PerfectUserInfo.
			Intent sendIntent = new Intent();
			sendIntent.setClass(MorePage.this, PerfectUserInfo.class);
			Bundle sendBundle = new Bundle();
			sendIntent.putExtras(sendBundle);
			startActivityForResult(sendIntent, 0);
		} else if(position == 5) {
			myBundle.putString("url", serverUrl);
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, MyWebview.class);
			startActivityForResult(intent, 0);
		} else if(position == 6) {
			// The path is joined directly to the server value. With userid "12", the server value
			// is followed by "invoicing/myspace/MyOrder.aspx?userid=12&buyerid=12", so the stored
			// server must end in "/".
			myBundle.putString("url", serverUrl+"invoicing/myspace/MyOrder.aspx?userid="+userid+"&buyerid="+userid);
			intent.putExtras(myBundle);
			intent.setClass(MorePage.this, MyWebview.class);
			startActivityForResult(intent, 0);
		}		 
    	
    } 

}
