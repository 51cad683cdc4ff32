/*
 * Hosts four tab screens, switched through four radio buttons: the merchant list, the shopping
 * cart, the category list and a more page. Before building the tabs, onCreate writes the server
 * address to the "user_info" preferences. It also publishes the package name in
 * CommonUtils.packageName for ElinkMerchant's view lookups, copies the bundled database from
 * assets and creates the ShoppingCart table when absent. JPush is initialised before the tabs are
 * added.
 */
package com.rennevio.elinkbusiness;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

public class MainTabbar extends TabActivity implements OnCheckedChangeListener {

	private Intent homeIntent;
	private Intent cartIntent;
	private Intent moreIntent;
	private TabHost tabHost;
	private Intent typeListIntent;
	 public static String packageName;

	/**
	 * Builds a tab that takes its label from the string resource, its icon from the drawable and
	 * its content from the intent.
	 */
	private TabHost.TabSpec newTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return tabHost.newTabSpec(tag)
				.setIndicator(this.getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Only a button becoming checked switches tabs; the button losing its check also calls in
		// and is ignored. Buttons 0, 2, 3 and 4 map to tags A, C, D and E.
		if (checked) {
			switch (button.getId()) {
			case R.id.radio_button0:
				tabHost.setCurrentTabByTag("A_TAB");
				break;

			case R.id.radio_button2:
				tabHost.setCurrentTabByTag("C_TAB");
				break;

			case R.id.radio_button3:
				tabHost.setCurrentTabByTag("D_TAB");
				break;

			case R.id.radio_button4:
				tabHost.setCurrentTabByTag("E_TAB");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences data = getSharedPreferences("user_info", 0);
		Editor dataEditor = data.edit();
		
		
			// Written on every launch, replacing any stored server, so ElinkMerchant's own default
			// applies only when the key is still absent.
			dataEditor.putString("server","http://www.shop.example/");
		
		
		dataEditor.commit();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		CommonUtils.packageName = getApplicationContext().getPackageName();
		
		com.welverex.data.InvoicingDatabase.copyDatabaseFromAssets(this);
		
		String sql = "SELECT count(*) as count  FROM sqlite_master  where name='ShoppingCart' ";
		// The database must be copied first. The query then counts ShoppingCart tables, and a
		// result of "0" creates the table.
		String count = com.welverex.data.InvoicingDatabase.queryFirstInt(sql);
		if("0".equals(count))
		{
			sql = "CREATE TABLE ShoppingCart('ProductID' INT Primary Key ,'ProductName' nvarchar(50),'Unit' nvarchar(50),'ImageUrl' nvarchar(50),'Remark' nvarchar(50),'Price' nvarchar(50),'QTY' nvarchar(50),'colorid' nvarchar(50),'sizeid' nvarchar(50),'Flag' nvarchar(50),'BusinessID' nvarchar(50),'UserID' nvarchar(50))";
			com.welverex.data.InvoicingDatabase.executeSql(sql);
			Log.i("add table", "add table");
		}
		JPushInterface.init(getApplicationContext());
		packageName = getApplicationContext().getPackageName();

		homeIntent = new Intent(this, ElinkMerchant.class);
		cartIntent = new Intent(this, ShoppingCart.class);
		typeListIntent = new Intent(this, MerchantTypeList.class);
		moreIntent = new Intent(this, MorePage.class);

		RadioButton radio0 = (RadioButton) findViewById(R.id.radio_button0);
		radio0.setOnCheckedChangeListener(this);

		RadioButton radio2 = (RadioButton) findViewById(R.id.radio_button2);
		radio2.setOnCheckedChangeListener(this);

		RadioButton radio3 = (RadioButton) findViewById(R.id.radio_button3);
		radio3.setOnCheckedChangeListener(this);

		RadioButton radio4 = (RadioButton) findViewById(R.id.radio_button4);
		radio4.setOnCheckedChangeListener(this);

		
		tabHost = this.getTabHost();

		// These tags must match those in onCheckedChanged. The last three tabs share one label and
		// icon.
		tabHost.addTab(newTabSpec("A_TAB", R.string.home, R.drawable.tab_home,
				homeIntent));
		tabHost.addTab(newTabSpec("C_TAB", R.string.send, R.drawable.tab_wifi,
				cartIntent));

		tabHost.addTab(newTabSpec("D_TAB", R.string.send, R.drawable.tab_wifi,
				typeListIntent));
		
		tabHost.addTab(newTabSpec("E_TAB", R.string.send, R.drawable.tab_wifi,
				moreIntent));
		

	}

}
