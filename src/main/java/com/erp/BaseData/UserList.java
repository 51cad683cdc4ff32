/*
 * Shows a paged list of suppliers or customers fetched from the server, and offers an add/edit
 * dialog for one entry. onCreate reads the user's id, role and staff id from the user_info
 * preferences and the optional mode/belong extras, then calls loadPage, which sends an
 * asynchronous GET whose reply goes to UserListLoadHandler. Replies are turned into rows by
 * display, which rebuilds userList and the adapter, or by appendUsers, which adds rows to them and
 * so needs display to have run first. showForm builds the dialog and attaches UserSaveListener and
 * UserDeleteListener to its buttons after show(); postRequest sends writes through
 * UserListMessageHandler.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welverex.control.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class UserList extends Activity implements AbsListView.OnScrollListener {
	SegmentedRadioGroup categoryGroup;
    EditText searchEdit;
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * Set to "getdatalist" by loadPage before each list request, so it names the last request
	 * sent.
	 */
	String requestAction;
	/**
	 * Comma-joined Name,Address,Phone,Remark of the selected entry; showForm splits it to prefill
	 * the edit form.
	 */
	String fieldValues;
	String searchText;
	String userRole;
	private String staffId;
	String userId;
	/**
	 * Number of rows in the last parsed reply, not the total in the list.
	 */
	int itemCount;
	private int visibleItemCount;
	/**
	 * Row maps shared with the adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList userList;
	private int lastVisibleIndex = 0; // 最后一行可见的行数
	private int pageSize;
	int pageIndex;
	private String pageParam;
	int[] textIds;
	ProgressDialog progressDialog;
	/**
	 * Static, so all UserList instances share one HTTP client.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	int selectedPosition;
	Toast toast;
	/**
	 * "supplier" selects suppliers; every other value is treated as customers in the dialog title,
	 * and the value is sent as the belong request parameter.
	 */
	String belong;
	/**
	 * "add", "edit" or the mode extra; it doubles as a string resource name for the dialog title.
	 */
	String mode;
	String selectedId;

	final void showForm(){

		// Any belong other than "supplier", including null, titles the form as Customer.
		String belongValue;
		if("supplier".equals(belong)){
			belongValue="Supplier";
		}else{
			belongValue="Customer";
		}
		Log.i("showForm", "mode=" + mode+" name="+belongValue);
		// Both parts are resource names, e.g. mode "edit" with belong "supplier" joins the edit
		// and Supplier strings; a name with no string resource gives id 0, and getString then
		// throws Resources.NotFoundException.
		String dlgTitle = getLocalizedString(mode) + getLocalizedString(belongValue);
		View addView =LayoutInflater.from(this).inflate(R.layout.add_supplier,null);
				
		final EditText nameField = ((EditText) addView
                .findViewById(R.id.nameText));
		final EditText addressField = ((EditText) addView
                .findViewById(R.id.addressText));
		final EditText mobileField = ((EditText) addView
                .findViewById(R.id.phoneText));
		final EditText remarkField = ((EditText) addView
                .findViewById(R.id.remarkText));
		Log.i("showForm", "12");
		nameField.requestFocus();
		
			Dialog dialog = null;
			// Edit mode prefills the fields and adds a Delete button; add mode shows only Add and
			// Cancel.
			if (this.mode == "edit") {

				if (selectedId != null && selectedId.length() > 0) {
					// split drops trailing empty strings, so "Acme,,," yields one element and only
					// the name is filled; hence the length checks.
					String[] customer = fieldValues.split("\\,");
					nameField.setText(customer[0], TextView.BufferType.EDITABLE);
					if (customer.length > 1) {
						addressField.setText(customer[1], TextView.BufferType.EDITABLE);
					}
					if (customer.length > 2) {
						mobileField.setText(customer[2], TextView.BufferType.EDITABLE);
					}
					if (customer.length > 3) {
						remarkField.setText(customer[3], TextView.BufferType.EDITABLE);
					}
					Log.i("showForm", "13");
				}

				dialog = new AlertDialog.Builder(UserList.this)
						.setTitle(dlgTitle)
						.setView(addView)
						.setNegativeButton(R.string.Delete,
								new UserListNoOpDialogListener(this))
						.setPositiveButton(R.string.edit,
								new UserListSecondNoOpDialogListener(this))
						.setNeutralButton(R.string.cancel,
								new UserAlertOkListener(this)).create();

			} else {//new
				dialog = new AlertDialog.Builder(UserList.this)
						.setTitle(dlgTitle).setView(addView)
						.setPositiveButton(R.string.add, 
								new UserAlertCancelListener(this))
						
						.setNeutralButton(R.string.cancel,
								new UserAlertNeutralListener(this)).create();
			}

			// A transparent window background lets the dialog layout draw its own frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// getButton returns the real buttons only once the dialog is shown. A listener set
			// this way replaces the builder's one, so the dialog stays open until the listener
			// dismisses it, which is why the dialog is passed in.
			dialog.show();
			Log.i("DialogInterface.BUTTON_POSITIVE",String.valueOf(DialogInterface.BUTTON_POSITIVE));
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
			.setOnClickListener(
					new UserSaveListener(this,nameField,addressField,mobileField,remarkField, dialog));
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new UserDeleteListener(this,dialog));
			
	}

	/**
	 * Reads userid from preferences again rather than from the userId field. Page 3 of suppliers
	 * with no search sends userid, pageid=3, belong=supplier and table=user; role "2" also sends
	 * staffid and userrole, and name is added only while a search is active.
	 */
	final void loadPage(int pageIndex) {

		SharedPreferences settings = getSharedPreferences("user_info", 0);
		String userId = settings.getString("userid", "0");
		RequestParams params = new RequestParams();

		if (this.pageParam == null)
			this.pageParam = "1";

		Log.i("getPageList", "33");
		params.put("userid", userId);
		params.put("pageid",String.valueOf(pageIndex));
		params.put("belong",belong);
		params.put("table","user");
		if("2".equals(this.userRole))
		{
			params.put("staffid",this.staffId);
			params.put("userrole",this.userRole);
		}

		Log.i("getPageList", "31");
		if (this.searchText != null && this.searchText.length() > 0)
			params.put("name", this.searchText);

		Log.i("getPageList", "32");
		requestAction = "getdatalist";
		// The server base comes from preferences with the weburl resource as default, and must end
		// with a slash because the path is appended directly.
		String serverUrl = settings.getString("server",
				getString(R.string.weburl));
		String urlPost = serverUrl + "httpbusiness/jxc/getList.ashx";
		try {
			Log.i("getUrl", urlPost);
			new CommonUtils();
			// When offline, only a toast is shown and no request is made, so the list keeps its
			// current rows.
			if (!CommonUtils.isNetworkAvailable(getApplicationContext())) // 网络不可用,显示错误信息，不访问服务器
			{

				Toast.makeText(getApplicationContext(),
						getString(R.string.NetworkIsUnavailable),
						Toast.LENGTH_LONG).show();
			} else
				this.httpClient.get(urlPost, params, new UserListLoadHandler(this));
		} catch (Exception ex1) {
			// Any exception while starting the request is only logged; the list is left unchanged.
			Log.i("ex", ex1.getMessage());
		}
	}

	void resetPageIndex() {
		pageIndex = 1;
	}
	
	/**
	 * Looks up a string resource by name in CommonUtils.packageName; a name with no resource
	 * throws.
	 */
	final private String getLocalizedString(String index) {
		return this.getString(this.getResources().getIdentifier(index,
				"string", CommonUtils.packageName));
	}

	void reloadFirstPage() {
		loadPage(1);
	}

	// Rows are separated by '|', the fields of a row (Id,Name,Address,Phone,Remark) by ','.
	void appendUsers(String data) {
		String[] rows = data.split("\\|");
		itemCount = rows.length;
		String[] columns = { "Id", "Name", "Address", "Phone", "Remark" };
		int num = rows.length;
		Log.d("num", String.valueOf(num));
		for (int i = 0; i < num; i++) {
			HashMap map = new HashMap();
			String[] fields = rows[i].split("\\,", -1);
			map.put("Id", fields[0]);
			if (fields.length > 1) {
				map.put("Name", fields[1]);
			}
			if (fields.length > 2) {
				map.put("Address", fields[2]);
			}
			if (fields.length > 3) {
				map.put("Phone", fields[3]);
			}
			if (fields.length > 4) {
				map.put("Remark", fields[4]);
			}
			userList.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes every ', - and &, so "O'Neil-&Co" becomes "ONeilCo" before it is sent as the name
	 * filter.
	 */
	static String cleanText(String str) {
		str = str.replace("'", "");
		str = str.replace("-", "");
		str = str.replace("&", "");
		return str;
	}

	/**
	 * Setting fieldValues to ",,,," clears the previous entry's values before the add form opens.
	 */
	void addUser() {
		mode = "add";
		fieldValues = ",,,,";
		showForm();
	}

	// Rows are separated by '|', the fields of a row (Id,Name,Address,Phone,Remark) by ','.
	void display(String data) {
		Log.d("initAdapter", "initAdapter");
		if (userList != null)
			userList.clear();
		else {
			userList = new ArrayList();
		}
		String[] rows = data.split("\\|");
		itemCount = rows.length;
		String[] columns = { "Id", "Name", "Address", "Phone", "Remark" };
		int num = rows.length;
		Log.d("num", String.valueOf(num));
		for (int i = 0; i < num; i++) {
			HashMap map = new HashMap();
			String[] fields = rows[i].split("\\,", -1);
			if (fields.length > 0) {
				map.put("Id", fields[0]);
				if (fields.length > 1) {
					map.put("Name", fields[1]);
					Log.d("names", fields[1]);
				}
				if (fields.length > 2) {
					map.put("Address", fields[2]);
				}
				if (fields.length > 3) {
					map.put("Phone", fields[3]);
				}
				if (fields.length > 4) {
					map.put("Remark", fields[4]);
				}
				userList.add(map);
			}
		}
		Log.d("aa", "22");
		// Text view ids are looked up by name, so supplier_item must define textId, textName,
		// textAddress, textPhone and textRemark in column order.
		textIds = new int[5];
		for (int i = 0; i < 5; i++) {
			int identifier = getResources().getIdentifier("text" + columns[i], "id", CommonUtils.packageName);
			textIds[i] = identifier;
		}
		Log.d("aa", "33");
		listView = ((ListView) findViewById(R.id.listView));
		listView.setCacheColorHint(0);
		adapter = new SimpleAdapter(this, userList, R.layout.supplier_item, columns, textIds);
		Log.d("aa", "44");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserListItemClickListener(this));
		Log.d("aa", "55");
		listView.setOnScrollListener(this);
	}

	/**
	 * Clears the rows at once so old results don't show while the reply is pending. It also sets
	 * pageIndex to 1, so a later onActivityResult reloads page 1 of the search.
	 */
	void searchUsers() {
		if (!searchEdit.getText().equals("")) {
			userList.clear();
			adapter.notifyDataSetChanged();
			searchText = cleanText(searchEdit.getText().toString());
			pageIndex = 1;
			loadPage(1);
		}
	}

	/**
	 * Same offline check as loadPage; replies to these posts go to UserListMessageHandler, not to
	 * the list loader.
	 */
	public final void postRequest(RequestParams params, String url) {

		new CommonUtils();
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) // 网络不可用,显示错误信息，不访问服务器
		{

			Toast.makeText(getApplicationContext(),
					getString(R.string.NetworkIsUnavailable),
					Toast.LENGTH_LONG).show();
		} else
			httpClient.post(url, params, new UserListMessageHandler(this));

	}
	/**
	 * Only request code 1 with RESULT_OK reloads the current page. The result must carry an "sql"
	 * string extra, whose value changes only the log.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("onActivityResult", "onActivityResult" + requestCode);
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK && requestCode == 1) {
			String sql = data.getExtras().getString("sql");
			if (sql.length() > 0) {
				loadPage(pageIndex);
			} else {
				loadPage(pageIndex);
			}
			Log.d("sql=", sql);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("aa", "load supplier");
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		userRole = settings.getString("userrole", "0");
		this.staffId= settings.getString("staffid", "0");
		userId = settings.getString("userid", "0");
		userList = new ArrayList();
		// requestWindowFeature must come before setContentView, or Android rejects the custom
		// title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.supplier);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);
		// 每页记录数
		pageSize = 20;
		pageIndex = 1;
		Log.d("aa", "01");
		searchText = "";
		Bundle bundle = this.getIntent().getExtras();
		// Any extras hide the category selector, and the screen takes its mode and belong from the
		// caller instead.
		if (bundle != null) {
			SegmentedRadioGroup cgroup = ((SegmentedRadioGroup) findViewById(R.id.segmentCategory));
			cgroup.setVisibility(View.GONE);
			mode = bundle.getString("mode");
			belong = bundle.getString("belong");
		}
		if (belong == null) {
			belong = "supplier";
		}
		fieldValues = "";
		categoryGroup = ((SegmentedRadioGroup) findViewById(R.id.segmentCategory));
		
		toast = Toast.makeText(UserList.this, "", Toast.LENGTH_SHORT);
		 categoryGroup.setOnCheckedChangeListener(new UserTypeChangeListener(this));
		pageIndex = 1;
		loadPage(pageIndex);
		this.searchEdit = ((EditText) findViewById(R.id.SearchEditText));

		((Button) findViewById(R.id.returnButton))
				.setOnClickListener(new UserBackListener(this));

		((Button) findViewById(R.id.addButton))
				.setOnClickListener(new UserAddListener(this));

		((Button) findViewById(R.id.searchButton))
				.setOnClickListener(new UserSearchListener(this));

	}

	public void onDestroy() {
		super.onDestroy();
		Log.i("i", "onDestroy");
	}

	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
	}

	/**
	 * lastVisibleIndex is one past the last visible row: firstVisibleItem 10 with 8 visible gives
	 * 18, which equals the adapter count when 18 rows are loaded.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
	}

	/**
	 * When the list comes to rest at the bottom, this method only logs; it requests no further
	 * page.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int lastIndex = adapter.getCount() - 1 + 1;
		Log.d("onScroll", "lastIndex" + lastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");
		}

	}

}
