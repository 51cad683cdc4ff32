/*
 * Shows a paged merchant list fetched from the server and grows it as the user scrolls to the
 * bottom. It also supports keyword search, a query-string search returned by another screen,
 * submitting selected rows to SubmitOrder, and a version check. Requests are built in loadPage,
 * search, checkVersion and onActivityResult, and sendRequest sends them asynchronously with a
 * MerchantResponseHandler. The static helpers take the activity as a parameter and change its
 * items, adapter, page and loadFinished state. initAdapter must build the adapter before
 * appendData adds rows to it.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ElinkMerchant extends Activity implements OnScrollListener  {
	ListView listView;
	int[] itemResIds;
	MerchantListAdapter adapter;
	/**
	 * Rows in a full page; a response with fewer rows than this marks the list as fully loaded.
	 */
	int pageSize;
	int page;
	/**
	 * Set true when a response holds fewer than pageSize rows and reset by refresh; while true,
	 * reaching the list end requests nothing more.
	 */
	Boolean loadFinished;

	ArrayList items;
	EditText searchEditText;

	/**
	 * One static client, shared by every instance of this activity, sends all requests.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	ProgressDialog progressDialog;
    private int visibleItemCount;
    /**
     * Index just past the last visible row, set in onScroll and compared with the adapter count to
     * detect the end of the list.
     */
    private int visibleLastIndex = 0;
    
    
    /**
     * Kind of the latest request sent: "getdatalist", "checkversion" or "search".
     */
    String requestType;
    String server;
	public String mode;
	public String flag;

	/**
	 * Comma-separated list positions of the rows chosen in submitSelected.
	 */
	String selectedRows;
	/**
	 * Maps a list position (Integer) to a Boolean checked flag; submitSelected reads it.
	 */
	HashMap checkedItems = null;
	private ArrayList cachedItems = new ArrayList();
	View.OnCreateContextMenuListener contextMenuListener = new ElinkMerchantContextMenuListener(this);
	
	/**
	 * Requests one page from getUserList.ashx on the stored server, or on the weburl string when
	 * none is stored. The category parameter is sent only when non-empty, and lat and lng are sent
	 * as the literal text "(null)". Any exception from sendRequest is logged, not thrown.
	 */
	final void loadPage(int pageNumber) {
		SharedPreferences data = getSharedPreferences("user_info", 0);
		String userId = data.getString("userid", "0");
		RequestParams params = new RequestParams();
		if (category.length() > 0) {
			params.put("category", category);
		}
		params.put("page", "" + pageNumber);
		params.put("appname", "business");
		params.put("lat", "(null)");
		params.put("lng", "(null)");
		requestType = "getdatalist";
		String server = data.getString("server", this.getString(R.string.weburl));
		String str =  server + "AjaxFunction/getUserList.ashx";
		try
		{
			sendRequest(params, str);
		}
		catch(Exception ex)
		{
			Log.i("ex", ex.getMessage());
		}

	}

	/**
	 * Sends a GET only when CommonUtils reports a network; otherwise a long toast is shown and
	 * nothing is sent. params may be null when the query is already in str.
	 */
	final void sendRequest(RequestParams params, String str) {
		Log.i("postUrl", str);
		CommonUtils com = new CommonUtils();
		if(!com.isNetworkAvailable(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable),
					Toast.LENGTH_LONG).show();
			return;
		}
		httpClient.get(str, params, new MerchantResponseHandler(this));

	}

	// Rows are separated by '|', fields within a row by ','
	static void appendData(ElinkMerchant merchant, String data) {
		// Data with neither separator is ignored. Each row needs at least five fields: index 0 is
		// Id, 3 address, 4 name, and 5 image when present. For example "7,a,b,Main St,Shop" gives
		// Id 7, address Main St and name Shop. Rows are added after the existing items.
		if (data.indexOf("|") >= 0 || data.indexOf(",") >= 0) {
			String[] rows = data.split("\\|");
			String[] from = { "name", "address" };
			// Example: 12 rows with pageSize 30 set loadFinished, so scrolling asks for no further
			// page.
			if (rows.length < merchant.pageSize) {
				merchant.loadFinished = true;
			}
			for (int i = 0; i < rows.length; i++) {
				HashMap map = new HashMap();
				String[] fields = rows[i].split("\\,");
				map.put("address", fields[3]);
				map.put("name", fields[4]);
				map.put("Id", fields[0]);
				if (fields.length > 5) {
					map.put("image", fields[5]);
				}
				merchant.items.add(map);
			}
			merchant.adapter.notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Clears the search text, the list, page and loadFinished, then loads page 0 again. The
	 * adapter is notified only when there was something to clear.
	 */
	static void refresh(ElinkMerchant merchant) {
		merchant.searchEditText.setText("");
		if (merchant.items.size() > 0) {
			merchant.items.clear();
			merchant.adapter.notifyDataSetChanged();
		}
		merchant.page = 0;
		merchant.loadFinished = false;
		merchant.loadPage(0);
	}

	static void initAdapter(ElinkMerchant merchant, String data) {
		Log.d("initAdapter", "initAdapter" + data);
		// Unlike appendData, this needs a comma in data and clears items first. It keeps only rows
		// with more than five fields, so a row must carry an image field to be shown. loadFinished
		// is judged on all rows, skipped ones included.
		if (data.indexOf(",") >= 0) {
			merchant.items.clear();
			String[] rows = data.split("\\|");
			if (rows.length < merchant.pageSize) {
				merchant.loadFinished = true;
			}
			String[] from = { "name", "address" };
			for (int i = 0; i < rows.length; i++) {
				HashMap map = new HashMap();
				String[] fields = rows[i].split("\\,");
				if (fields.length > 5) {
					map.put("name", fields[4]);
					map.put("address", fields[3]);
					map.put("Id", fields[0]);
					if (fields.length > 5) {
						map.put("image", fields[5]);
					}
					merchant.items.add(map);
				}
			}
			Log.d("aa", "22");
			merchant.itemResIds = new int[2];
			for (int i = 0; i < 2; i++) {
				// Resolves the "name" and "address" view ids in the package held in
				// CommonUtils.packageName, which MainTabbar.onCreate sets.
				int identifier = merchant.getResources().getIdentifier(from[i], "id", CommonUtils.packageName);
				merchant.itemResIds[i] = identifier;
			}
			Log.i("rid", Arrays.toString(merchant.itemResIds));
			merchant.listView.setItemsCanFocus(false);
			// A new adapter replaces any earlier one. The activity becomes the scroll listener
			// only here, so onScrollStateChanged always has an adapter to count.
			merchant.adapter = new MerchantListAdapter(merchant, merchant, merchant.items, from, merchant.itemResIds);
			merchant.listView.setAdapter(merchant.adapter);
			merchant.listView.setOnItemClickListener(new ElinkMerchantItemClickListener(merchant));
			merchant.listView.setOnScrollListener(merchant);
			return;
		}
	}

	/**
	 * Collects the Ids and positions of checked rows and opens SubmitOrder in "add" mode. Both
	 * builders start with "#" so the leading comma can be stripped. Rows 2 and 5 with Ids 40 and
	 * 41 give "#,40,41", which becomes ids "40,41" and selectedRows "2,5". With nothing checked,
	 * both become "" and no screen opens.
	 */
	static void submitSelected(ElinkMerchant merchant) {
		StringBuilder ids = new StringBuilder("#");
		StringBuilder rows = new StringBuilder("#");
		for (int i = 0; i < merchant.listView.getCount(); i++) {
			Boolean checked = (Boolean) merchant.checkedItems.get(i);
			if (checked != null && checked) {
				Log.i("getid d", "aaa");
				HashMap map = (HashMap) merchant.items.get(i);
				ids.append(",");
				rows.append(",");
				rows.append("" + i);
				ids.append("" + map.get("Id"));
			}
		}
		Log.i("getid ", ids.toString());
		merchant.selectedRows = rows.toString().replace("#,", "").replace("#", "");
		Log.i("selectRowList ", merchant.selectedRows);
		String idsString = ids.toString().replace("#,", "").replace("#", "");
		Log.i("idsString", idsString);
		if (idsString.length() > 0) {
			Intent intent = new Intent();
			intent.setClass(merchant, SubmitOrder.class);
			Bundle bundle = new Bundle();
			bundle.putString("ids", idsString);
			bundle.putString("mode", "add");
			intent.putExtras(bundle);
			// onActivityResult acts only on request code 1, so this result takes no branch there.
			merchant.startActivityForResult(intent, 0);
		}
	}

	/**
	 * Asks whether to update: YES hands off to DownloadApkClickListener and NO to
	 * DismissClickListener.
	 */
	static void showUpdateDialog(ElinkMerchant merchant, String message) {
		new AlertDialog.Builder(merchant)
				.setTitle(merchant.getString(R.string.Update) + "?")
				.setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
				.setPositiveButton("YES", new DownloadApkClickListener(merchant))
				.setNegativeButton("NO", new DismissClickListener(merchant)).show();
	}

	static void search(ElinkMerchant merchant) {
		// An empty search box does nothing. Otherwise the list is cleared and page 0 of merchants
		// matching the name is requested, with ' and - removed from the text. lat, lng and role
		// are sent as "0", "0" and "1".
		if (!merchant.searchEditText.getText().toString().equals("")) {
			merchant.items.clear();
			// The adapter stays null until initAdapter has run once.
			if (merchant.adapter != null)
				merchant.adapter.notifyDataSetChanged();
			SharedPreferences data = merchant.getSharedPreferences("user_info", 0);
			String userId = data.getString("userid", "0");
			RequestParams params = new RequestParams();
			params.put("name", merchant.searchEditText.getText().toString().replace("'", "").replace("-", ""));
			Log.i("aa", "33");
			merchant.page = 0;
			params.put("page", "" + merchant.page);
			params.put("lat", "0");
			params.put("lng", "0");
			params.put("role", "1");
			params.put("appname", "business");
			merchant.requestType = "getdatalist";
			String server = data.getString("server", merchant.getString(R.string.weburl));
			String str = server + "AjaxFunction/getUserList.ashx";
			try
			{
				merchant.sendRequest(params, str);
			}
			catch(Exception ex)
			{
				Log.i("ex", ex.getMessage());
			}
		}
	}

	/**
	 * Sends the installed version name, a fixed app name and language "cn" to CheckVersion.ashx.
	 * requestType "checkversion" marks the kind of request sent.
	 */
	static void checkVersion(ElinkMerchant merchant) {
		CommonUtils com = new CommonUtils();
		String version = com.getVersionName(merchant.getApplicationContext());
		Log.i("checkVersion", version);
		merchant.requestType = "checkversion";
		SharedPreferences data = merchant.getSharedPreferences("user_info", 0);
		RequestParams params = new RequestParams();
		params.put("appname", "AndroidElinkMerchant");
		params.put("version", version);
		params.put("language", "cn");
		String server = data.getString("server", merchant.getString(R.string.weburl));
		merchant.sendRequest(params, server + "httpBusiness/CheckVersion.ashx");
	}

	public void barButtonClick(View view) {

		switch (view.getId()) {
		case R.id.returnButton: {
			Log.i("ss", "1 click");
			finish();
		}
			break;

		}

	}

	
	private String category;
	private String userRole;
	private String userId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("onActivityResult", "onActivityResult" + requestCode);

		// Only request code 1, with RESULT_OK and a non-empty "sql" extra, sends anything; every
		// other result returns here or falls through.
		if (intent == null
				|| resultCode != android.app.Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			Log.d("RESULT_OK ", "RESULT_OK ");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Log.d("RESULT_OK ", "RESULT_OK 2");
				String sql = bundle.getString("sql");
				if (sql != null && sql.length() > 0) {
					Log.d("RESULT_OK ", "RESULT_OK 3" + sql);
					Log.i("sql=", "" + sql);

					SharedPreferences data = getSharedPreferences("user_info", 0);
					String server = data.getString("server", this.getString(R.string.weburl));
					RequestParams params = new RequestParams();
					requestType = "search";
					sql = sql.substring(1);// drop the leading character
					// The rest of the text is used unencoded as the query string, with lat, lng,
					// table, userid and flag appended. A null flag is appended as "null".
					sql = sql + "&lat=0&lng=0&table=invoicing&userid="
							+ data.getString("userid", "0") + "&flag=" + flag;
					String str = server
							+ "AjaxFunction/getUserList.ashx?" + sql;
					try
					{
						// params is null because every parameter is already in the URL.
						sendRequest(null, str);
					}
					catch(Exception ex)
					{
						Log.i("ex", ex.getMessage());
					}
					
				}
				else {
					Log.i("sql is null", "sql is null");
				}
			}
		}

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "00");
		super.onCreate(savedInstanceState);
		SharedPreferences data = getSharedPreferences("user_info", 0);
		userRole = data.getString("userrole", "0");
		userId = data.getString("userid","119");
		// A default server is written when none is stored, and this instance uses it too.
		server = data.getString("server", "");
		// The default is committed to preferences here, so later reads of "server" in this
		// activity return it.
		if(server.length() == 0)
		{
			server = "http://shop.example/";
			Editor dataEditor = data.edit();
			dataEditor.putString("server", "http://shop.example/");
			dataEditor.commit();
		}
		category = "";
		// Must run before setContentView, because Android rejects window feature requests after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merchant);
		
		Bundle bundle = getIntent().getExtras(); // 用于接收Bundle中的数据

		// Extras may set mode, flag and category. Without a category the return button is hidden
		// below.
		if (bundle != null) {
			if (bundle.containsKey("mode")) 
				mode = bundle.getString("mode");
			if (bundle.containsKey("flag"))
			{
				flag = bundle.getString("flag");
			}
			if(bundle.containsKey("category"))
			{
				category = bundle.getString("category");
			}
		}
		
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		searchEditText = ((EditText) findViewById(R.id.SearchEditText));

		pageSize = 30;
		page = 1;
		loadFinished = false;
		items = new ArrayList();
		checkedItems = new HashMap();
		
		listView = (ListView) findViewById(R.id.listView);
		Log.i("aa", "22");

		
		Button refresh = (Button) findViewById(R.id.refreshButton);
		refresh.setOnClickListener(new ElinkMerchantRefreshClickListener(this));

		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new ElinkMerchantCloseListener(this));
		if(category.length() == 0)
		{
			returnButton.setVisibility(View.GONE);
		}
		
		Button buyButton = (Button) findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new ElinkMerchantLoadClickListener(this));

		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new MerchantSearchClickListener(this) );

		
		Log.i("aa", "33");
		// The first request asks for page 0, replacing the 1 set above. Later pages come from
		// onScrollStateChanged.
		page = 0;
		loadPage(page);
		searchEditText.setHint("搜索店铺名");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
		// Example: first visible item 20 with 10 visible gives 30. That equals the count of a
		// 30-row adapter and marks the end.
		visibleLastIndex =  firstVisibleItem+visibleItemCount ;
		Log.d("onScroll", "visibleLastIndex" + visibleLastIndex);
	}

@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();
		Log.d("onScroll", "count=" + itemsLastIndex + " visibleLastIndex=" +  visibleLastIndex  );

        // Loads the next page only when scrolling stops at the end, more pages remain and the
        // search box is empty, so search results never grow by scrolling. Once loadFinished is
        // set, reaching the end only shows a toast.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE&& visibleLastIndex == itemsLastIndex){
            Log.i("LOADMORE","loading...");
            if(!loadFinished)
            {
            	if(searchEditText.getText().length() == 0)
            	{
	        		page++;
	        		loadPage(page);
            	}
            }
            else
            {
            	 Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
            }
        }
	}

}
