/*
 * Requests pages of rows from getList.ashx on the server into dataList and shows them with a
 * SimpleAdapter. belong chooses suppliers or customers; when the intent carries extras, they fix
 * mode and belong and the type switch is hidden. All requests go through one static
 * AsyncHttpClient. loadList clears the list and builds the adapter, while updateList appends to
 * the existing adapter, so loadList must run first. The dialog and row listeners share mode,
 * selectedText and selectedId with this activity.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * Suppliers and customers of the merchant, kept on the server in table "supplier" (UserList's
 * twin): list, search, add, edit and delete; in "select" mode a row returns its Id and name.
 */
public class Supplier extends Activity implements AbsListView.OnScrollListener {
	SegmentedRadioGroup typeGroup;
	EditText searchEdit;
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * loadPage sets this to "getdatalist" before each list request.
	 */
	String requestType;
	/**
	 * Holds Name,Address,Phone,Remark joined by commas for the edit dialog; showAddDialog sets it
	 * to ",,,,".
	 */
	String selectedText;
	String searchText;
	String userRole;
	private String staffId;
	String userId;
	/**
	 * Counts the rows in the last parsed reply only, not the whole list.
	 */
	int itemCount;
	ArrayList dataList;
	/**
	 * Holds the position one past the last visible row, kept by onScroll.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * The page number; resetList and searchList set it back to 1.
	 */
	int pageIndex;
	/**
	 * View ids for the five columns, resolved by name in loadList.
	 */
	int[] textIds;
	ProgressDialog progressDialog;
	/**
	 * Static, so every Supplier instance shares the same client.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	int selectedPosition;
	/**
	 * Sent as belong; set to "supplier" when no extra gives it, and it picks the Supplier or
	 * Customer title string.
	 */
	String belong;
	/**
	 * Comes from the intent extras and is null without them; showAddDialog sets "add". The dialog
	 * uses the edit branch when it is "edit", and the value is also looked up as a string resource
	 * name for the title.
	 */
	String mode;
	String selectedId;

	/**
	 * Builds the add or edit dialog for the current mode. In the edit branch it fills the fields
	 * from selectedText, then shows the dialog and replaces the positive and negative button
	 * listeners.
	 */
	final void showEditDialog() {
		String belongValue;
		if ("supplier".equals(belong)) {
			belongValue = "Supplier";
		} else {
			belongValue = "Customer";
		}
		// mode "edit" with belong "supplier" joins the strings named edit and Supplier. A mode
		// with no such resource makes getIdentifier return 0, and getString then throws.
		String dlgTitle = getLocalizedString(mode) + getLocalizedString(belongValue);
		View addView = LayoutInflater.from(this).inflate(R.layout.add_supplier, null);

		final EditText nameField = ((EditText) addView.findViewById(R.id.nameText));
		final EditText addressField = ((EditText) addView.findViewById(R.id.addressText));
		final EditText mobileField = ((EditText) addView.findViewById(R.id.phoneText));
		final EditText remarkField = ((EditText) addView.findViewById(R.id.remarkText));
		// Focus starts on the name field.
		nameField.requestFocus();

		Dialog dialog = null;
		if (this.mode == "edit") {
			// The fields are filled only when a row is selected. For example, "Shop A,Road
			// 1,123,note" fills all four fields. split drops trailing empty fields, so "Shop A,,,"
			// fills the name only.
			if (selectedId != null && selectedId.length() > 0) {
				String[] fields = selectedText.split("\\,");
				nameField.setText(fields[0], TextView.BufferType.EDITABLE);
				if (fields.length > 1) {
					addressField.setText(fields[1], TextView.BufferType.EDITABLE);
				}
				if (fields.length > 2) {
					mobileField.setText(fields[2], TextView.BufferType.EDITABLE);
				}
				if (fields.length > 3) {
					remarkField.setText(fields[3], TextView.BufferType.EDITABLE);
				}
			}
			dialog = new AlertDialog.Builder(Supplier.this)
					.setTitle(dlgTitle)
					.setView(addView)
					.setNegativeButton(R.string.Delete, new SupplierConfirmCancelListener(this))
					.setPositiveButton(R.string.edit, new SupplierConfirmOkListener(this))
					.setNeutralButton(R.string.cancel, new SupplierAlertOkListener(this)).create();
		} else {// new
			dialog = new AlertDialog.Builder(Supplier.this)
					.setTitle(dlgTitle).setView(addView)
					.setPositiveButton(R.string.add, new SupplierAlertCancelListener(this))
					.setNeutralButton(R.string.cancel, new SupplierAlertNeutralListener(this)).create();
		}

		// ColorDrawable(0) is fully transparent, so only the dialog's own layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new SupplierSaveListener(this, nameField, addressField, mobileField, remarkField, dialog));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new SupplierDeleteListener(this, dialog));
	}

	/**
	 * Always sends userid, pageid, belong and table. staffid and userrole are added only for role
	 * "2", and name only when searchText is not empty. Without a network it shows a toast and
	 * sends nothing.
	 */
	final void loadPage(int pageIndex) {
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("pageid", String.valueOf(pageIndex));
		params.put("belong", belong);
		params.put("table", "supplier");
		if ("2".equals(this.userRole)) {
			params.put("staffid", this.staffId);
			params.put("userrole", this.userRole);
		}
		if (this.searchText != null && this.searchText.length() > 0)
			params.put("name", this.searchText);

		requestType = "getdatalist";
		// The server address comes from the "server" preference and falls back to the weburl
		// resource.
		String serverUrl = settings.getString("server", getString(R.string.weburl));
		String urlPost = serverUrl + "httpbusiness/jxc/getList.ashx";
		Log.i("getUrl", urlPost);
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable),
					Toast.LENGTH_LONG).show();
		} else
			httpClient.get(urlPost, params, new SupplierListResponseHandler(this));
	}

	/**
	 * Only resets the page number; no request is made.
	 */
	static void resetList(Supplier supplier) {
		supplier.pageIndex = 1;
	}

	/**
	 * Requests page 1 without touching pageIndex or dataList.
	 */
	static void reloadData(Supplier supplier) {
		supplier.loadPage(1);
	}

	/**
	 * Looks up a string resource by name in CommonUtils.packageName; for example, "add" gives the
	 * text of the string named add.
	 */
	private String getLocalizedString(String index) {
		return this.getString(this.getResources().getIdentifier(index, "string",
				CommonUtils.packageName));
	}

	/**
	 * Removes every apostrophe, hyphen and ampersand, so "A-B&C's" becomes "ABCs", before the text
	 * is sent as the name filter.
	 */
	static String cleanText(String str) {
		str = str.replace("'", "");
		str = str.replace("-", "");
		str = str.replace("&", "");
		return str;
	}

	// Rows are separated by '|', the fields of a row (Id,Name,Address,Phone,Remark) by ','.
	private static void addRows(Supplier supplier, String data) {
		// "3,Shop A,Road 1,123,|4,Shop B" gives two rows. An empty reply still splits into one row
		// with an empty Id.
		String[] rows = data.split("\\|");
		supplier.itemCount = rows.length;
		for (int i = 0; i < rows.length; i++) {
			HashMap map = new HashMap();
			// The -1 limit keeps trailing empty fields, so row 3 above still gets an empty Remark,
			// while row 4 gets only Id and Name.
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
			supplier.dataList.add(map);
		}
	}

	/**
	 * Appends the parsed rows to dataList and refreshes the adapter made by loadList; that adapter
	 * must already exist.
	 */
	static void updateList(Supplier supplier, String data) {
		addRows(supplier, data);
		supplier.adapter.notifyDataSetChanged();
	}

	/**
	 * Clears dataList, parses the reply and builds a new adapter and listeners over that same
	 * list.
	 */
	static void loadList(Supplier supplier, String data) {
		supplier.dataList.clear();
		addRows(supplier, data);
		String[] columns = { "Id", "Name", "Address", "Phone", "Remark" };
		supplier.textIds = new int[5];
		for (int i = 0; i < 5; i++) {
			// For example, the column Name resolves the id named textName; getIdentifier returns 0
			// for a name that does not exist.
			supplier.textIds[i] = supplier.getResources().getIdentifier("text" + columns[i], "id",
					CommonUtils.packageName);
		}
		supplier.listView = ((ListView) supplier.findViewById(R.id.listView));
		supplier.listView.setCacheColorHint(0);
		supplier.adapter = new SimpleAdapter(supplier, supplier.dataList, R.layout.supplier_item,
				columns, supplier.textIds);
		supplier.listView.setAdapter(supplier.adapter);
		supplier.listView.setOnItemClickListener(new SupplierItemClickListener(supplier));
		// The activity itself is the scroll listener, which keeps lastVisibleIndex up to date.
		supplier.listView.setOnScrollListener(supplier);
	}

	/**
	 * ",,,," holds four empty fields, and mode "add" makes the title use the string named add.
	 */
	static void showAddDialog(Supplier supplier) {
		supplier.mode = "add";
		supplier.selectedText = ",,,,";
		supplier.showEditDialog();
	}

	static void searchList(Supplier supplier) {
		// Clears and refreshes first so old rows vanish before the reply arrives. adapter is still
		// null until loadList has run once.
		supplier.dataList.clear();
		if (supplier.adapter != null)
			supplier.adapter.notifyDataSetChanged();
		supplier.searchText = cleanText(supplier.searchEdit.getText().toString());
		supplier.pageIndex = 1;
		supplier.loadPage(1);
	}

	/**
	 * Uses the same network check as loadPage; the reply goes to SupplierSaveResponseHandler with
	 * this activity.
	 */
	public final void postRequest(RequestParams params, String url) {
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable),
					Toast.LENGTH_LONG).show();
		} else
			httpClient.post(url, params, new SupplierSaveResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		// Each preference defaults to "0" when it is missing.
		userRole = settings.getString("userrole", "0");
		staffId = settings.getString("staffid", "0");
		userId = settings.getString("userid", "0");
		dataList = new ArrayList();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.supplier);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);
		searchText = "";
		typeGroup = ((SegmentedRadioGroup) findViewById(R.id.segmentCategory));
		Bundle bundle = this.getIntent().getExtras();
		// Any extras hide the type switch and take mode and belong from them; without extras, mode
		// stays null.
		if (bundle != null) {
			typeGroup.setVisibility(View.GONE);
			mode = bundle.getString("mode");
			belong = bundle.getString("belong");
		}
		if (belong == null) {
			belong = "supplier";
		}
		selectedText = "";
		typeGroup.setOnCheckedChangeListener(new SupplierTypeChangeListener(this));
		pageIndex = 1;
		// The first request goes out before searchEdit is found; loadPage does not read that
		// field.
		loadPage(pageIndex);
		this.searchEdit = ((EditText) findViewById(R.id.SearchEditText));

		((Button) findViewById(R.id.returnButton)).setOnClickListener(new SupplierBackListener(this));
		((Button) findViewById(R.id.addButton)).setOnClickListener(new SupplierAddListener(this));
		((Button) findViewById(R.id.searchButton)).setOnClickListener(new SupplierSearchListener(this));
	}

	/**
	 * For example, firstVisibleItem 10 with 8 visible rows gives 18.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	/**
	 * The end is reached when the list stops with lastVisibleIndex equal to the adapter's row
	 * count.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// As in UserList, only page 1 is requested; reaching the end of the list only logs.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount()) {
			Log.i("LOADMORE", "end of list");
		}
	}
}
