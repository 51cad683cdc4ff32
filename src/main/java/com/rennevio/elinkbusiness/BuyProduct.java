/*
 * Lists products from the server page by page so the user can tick rows and add their ids to a
 * cart kept in the "ids" preference. onCreate reads preferences and intent extras, attaches
 * listener helper classes, and calls loadPage(1). loadPage sends a GET through the shared client
 * to a handler class, and the static helpers appendRows and showRows turn a reply into row maps
 * and refresh the adapter. Scrolling to the last row requests the next page until a short page
 * sets noMoreData. A filter result from a child activity (request code 1) sends a separate query.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

// 商品列表，
// 用于选择商品
public class BuyProduct extends InstrumentedActivity implements OnClickListener,OnScrollListener {

	/**
	 * Static, so every instance of the activity shares one client and its settings.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

    private String businessId;
    private String typeOne;
    private String typeTwo;
	/**
	 * Comma-joined list positions of the rows last added to the cart, set by addSelectedToCart.
	 */
	String selectedIds;
	int[] columnIds;
	String server;
	/**
	 * 1-based page last requested; onScrollStateChanged increments it, and loadFirstPage and
	 * resetPageNumber set it back to 1.
	 */
	int pageNumber;
    int pageSize;
    String requestType;
    /**
     * Boxed, so it must be assigned before onScrollStateChanged unboxes it; onCreate sets it to
     * false.
     */
    Boolean noMoreData;
   	public String mode;

    public String flag;

   	ProgressDialog progressDialog;

   	private String userRole;
   	private String userId;

   	/**
   	 * firstVisibleItem plus visibleItemCount from the last onScroll; it equals the row count when
   	 * the final row is on screen.
   	 */
   	private int lastVisibleIndex = 0;

   	/**
   	 * Each element is a HashMap with keys productName, barcode, price, userid, Id and optionally
   	 * image; its index matches the list position and the checkedStates key.
   	 */
   	ArrayList rows;
    BuyProductListAdapter adapter;

   	ListView listView;
    private int visibleItemCount;
    EditText searchEditText;

	RadioGroup categoryGroup;

	// list position -> checked state of that row
    HashMap checkedStates = null;
    private ArrayList tempList = new ArrayList();

    View.OnCreateContextMenuListener contextMenuListener = new BuyProductContextMenuListener(this);

	/**
	 * When the network check fails, nothing is sent, a toast is shown and no response callback
	 * runs.
	 */
	private void sendRequest(RequestParams params, String url) {
		Log.i("postUrl", url);
    	CommonUtils common= new CommonUtils();
		if (common.isNetworkAvailable(getApplicationContext())) {
			httpClient.get(url, params, new BuyProductResponseHandler(this));
		} else {
	    	Toast.makeText(getApplicationContext(),
	    			getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Needs businessId, typeOne, typeTwo, searchEditText and rows to be set, which onCreate does
	 * before its first call.
	 */
	final void loadPage(int pageId) {
    	SharedPreferences sharedata = getSharedPreferences("user_info", 0);
		String userID = sharedata.getString("userid", "0");

        RequestParams params = new RequestParams();

        // A missing flag defaults to "1" and stays set for later pages and for the filter query.
        if (flag == null) {
        	flag = "1";
        }

        if (businessId.length() > 0)
        	params.put("userid", businessId);

        if (typeOne.length() > 0)
        	params.put("typeone", typeOne);

        if (typeTwo.length() > 0)
        	params.put("typetwo", typeTwo);

        // A search empties the current rows first so its results replace them. Quotes and hyphens
        // are stripped, so "a-b'c" is sent as "abc".
        if (searchEditText.getText().length() > 0) {
	    	if (rows.size() > 0) {
	    		rows.clear();
	    		adapter.notifyDataSetChanged();
	    	}
	    	String skey = searchEditText.getText().toString();
	    	skey = skey.replace("'", "");
	    	skey = skey.replace("-", "");
			params.put("productname", skey);
        }

		params.put("pageid", new StringBuilder(String.valueOf(pageId)).toString());

        params.put("flag", flag);
        params.put("table", "product");
        params.put("role", "1");

        // "getdatalist" marks plain list loads; onActivityResult sets "search" instead.
        requestType = "getdatalist";
    	// Read from the preference rather than from the field, so the default stored by onCreate
    	// is seen; R.string.weburl applies only when the key is absent.
    	String server = sharedata.getString("server", getString(R.string.weburl));
        String postUrl = server + "httpbusiness/jxc/getList.ashx";
		try {
			sendRequest(params, postUrl);
		} catch (Exception e) {
			Log.i("", e.getMessage());
		}
	}

	// rows are separated by "|", fields by ","; appends them to the current list
	static void appendRows(BuyProduct product, String response) {
		// A reply with neither separator is ignored and leaves noMoreData unchanged. The code uses
		// field 0 as Id, 3 as name, 5 and 13 joined by a space as barcode, 6 as price, 9 as image
		// and 14 as userid, so each row needs at least 15 fields.
		if (response.indexOf("|") >= 0 || response.indexOf(",") >= 0) {
			String[] items = response.split("\\|");
			String[] columns = {"productName", "barcode", "price"};
			// With pageSize 50, a reply of 30 rows marks the end and scrolling stops requesting
			// pages; exactly 50 rows leaves paging on.
			if (items.length < product.pageSize) {
				product.noMoreData = true;
			}
			for (int index = 0; index < items.length; index++) {
				HashMap map = new HashMap();
				String[] fields = items[index].split("\\,");
				map.put(columns[0], fields[3]);
				map.put(columns[1], fields[13] + " " + fields[5]);
				map.put(columns[2], fields[6]);
				map.put("userid", fields[14]);
				map.put("Id", fields[0]);
				if (fields.length > 9) {
					map.put("image", fields[9]);
				}
				product.rows.add(map);
			}
			product.adapter.notifyDataSetChanged();
		}
	}

	// replaces the list content and builds a new adapter for it
	static void showRows(BuyProduct product, String response) {
		// Requires a ',' anywhere in the reply; rows with ten or fewer fields are dropped rather
		// than added.
		if (response.indexOf(",") >= 0) {
			product.rows.clear();
			String[] items = response.split("\\|");
			if (items.length < product.pageSize) {
				product.noMoreData = true;
			}
			String[] columns = {"productName", "barcode", "price"};
			for (int index = 0; index < items.length; index++) {
				HashMap map = new HashMap();
				String[] fields = items[index].split("\\,");
				if (fields.length > 9) {
					map.put(columns[0], fields[3]);
					map.put(columns[1], fields[13] + " " + fields[5]);
					map.put(columns[2], fields[6]);
					map.put("userid", fields[14]);
					map.put("Id", fields[0]);
					if (fields.length > 9) {
						map.put("image", fields[9]);
					}
					product.rows.add(map);
				}
			}
			Log.d("aa", "22");
			// View ids are looked up by name in CommonUtils.packageName; a name that is not found
			// yields 0.
			product.columnIds = new int[3];
			for (int index = 0; index < 3; index++) {
				int identifier = product.getResources().getIdentifier(columns[index], "id", CommonUtils.packageName);
				product.columnIds[index] = identifier;
			}
			Log.i("", Arrays.toString(product.columnIds));
			product.listView.setItemsCanFocus(false);
			// A new adapter replaces the old one, and appendRows and onScrollStateChanged use it
			// from then on. The scroll listener is attached only here, so paging starts after the
			// first showRows.
			product.adapter = new BuyProductListAdapter(product, product, product.rows, columns, product.columnIds);
			product.listView.setAdapter(product.adapter);
			product.listView.setOnItemClickListener(new BuyProductItemClickListener(product));
			product.listView.setOnScrollListener(product);
		}
	}

	static void resetPageNumber(BuyProduct product) {
		product.pageNumber = 1;
	}

	static void loadFirstPage(BuyProduct product) {
		// The adapter is touched only when rows exist, which also avoids the null adapter before
		// the first reply.
		if (product.rows.size() > 0) {
			product.rows.clear();
			product.adapter.notifyDataSetChanged();
		}
		product.pageNumber = 1;
		product.noMoreData = false;
		product.loadPage(1);
	}

	static void clearSearch(BuyProduct product) {
		// The text is cleared first so the reload sends no productname.
		product.searchEditText.setText("");
		loadFirstPage(product);
	}

	// merges the ids of the checked rows into the stored "ids" preference
	static void addSelectedToCart(BuyProduct product) {
		// The '#' marker lets each id take a leading ',' and is stripped afterward: checked rows 0
		// and 2 with ids 17 and 42 give "#,17,42", then "17,42".
		StringBuilder ids = new StringBuilder("#");
		StringBuilder rowList = new StringBuilder("#");
		for (int index = 0; index < product.listView.getCount(); index++) {
			// Keys are boxed Integer positions; a missing key counts as unchecked.
			Boolean checked = (Boolean) product.checkedStates.get(index);
			if (checked != null && checked) {
				Log.i("getid d", "aaa");
				HashMap map = (HashMap) product.rows.get(index);
				ids.append(",");
				rowList.append(",");
				rowList.append(String.valueOf(index));
				ids.append("" + map.get("Id"));
			}
		}
		Log.i("getid ", ids.toString());
		product.selectedIds = rowList.toString().replace("#,", "").replace("#", "");
		Log.i("selectRowList ", product.selectedIds);
		String idsString = ids.toString().replace("#,", "").replace("#", "");
		Log.i("idsString", idsString);
		String mergedIds;
		if (idsString.length() > 0) {
			String oldIds = product.getSharedPreferences("user_info", 0).getString("ids", "");
			Log.i("oldIdString", oldIds);
			// Old ids come first, and each duplicate keeps its first place: stored "42,5" plus new
			// "17,42" gives "42,5,17".
			String[] parts = (oldIds.length() > 0 ? oldIds + "," + idsString : idsString).split("\\,");
			ArrayList list = new ArrayList();
			for (int index = 0; index < parts.length; index++) {
				if (!list.contains(parts[index])) {
					list.add(String.valueOf(parts[index]));
				}
			}
			mergedIds = TextUtils.join(",", list);
		} else {
			mergedIds = "";
		}
		Log.i("idsString", mergedIds);
		// When nothing is checked, the stored list is left alone and no toast appears.
		if (mergedIds.length() > 0) {
			SharedPreferences sharedata = product.getSharedPreferences("user_info", 0);
			Log.i("new idsString", mergedIds);
			SharedPreferences.Editor editor = sharedata.edit();
			editor.putString("ids", mergedIds);
			editor.commit();
			Toast.makeText(product.getApplicationContext(),
					"Has add to shopping cart", Toast.LENGTH_LONG).show();
		}
	}

	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle icicle)
	{
Log.i("aa", "00");
		super.onCreate(icicle);
    	SharedPreferences sharedata = getSharedPreferences("user_info", 0);
		userRole = sharedata.getString("userrole", "0");
		userId = sharedata.getString("userid", "0");
		server = sharedata.getString("server", "");

		// Only the preference gets the default; the server field keeps "" for this instance, while
		// loadPage re-reads the preference.
		if (server.length() == 0) {
    	    SharedPreferences.Editor sharedata2 = sharedata.edit();
    	    sharedata2.putString("server", "http://erp-server.example/");
    	    sharedata2.commit();
		}

		businessId = "0";
		typeOne = "";
		typeTwo = "";

		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_buy);

		categoryGroup = (RadioGroup) findViewById(R.id.segmentCategory);
		categoryGroup.setOnCheckedChangeListener(new BuyProductRadioListener(this));
        for (int p = 0; p < categoryGroup.getChildCount(); p++) {
        	RadioButton rb = (RadioButton) categoryGroup.getChildAt(p);
        	rb.setBackgroundResource(R.drawable.button);
        }

        Bundle extras = getIntent().getExtras();
        // Any extras hide the segment row; when there are no extras, the close button is hidden
        // further down instead.
        if (extras != null) {
            if (extras.containsKey("flag"))
            	flag = extras.getString("flag");

            if (extras.containsKey("mode"))
            	mode = extras.getString("mode");

            if (extras.containsKey("businessid"))
            	businessId = extras.getString("businessid");

            if (extras.containsKey("typeone"))
            	typeOne = extras.getString("typeone");

            if (extras.containsKey("typetwo"))
            	typeTwo = extras.getString("typetwo");

    		LinearLayout segmentRow = (LinearLayout) findViewById(R.id.segmentRow);
        	segmentRow.setVisibility(View.GONE);

        }

        //刷新按钮定义
		Button refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new BuyProductActionClickListener(this));

        //关闭按钮定义
        Button closeButton = (Button) findViewById(R.id.returnButton);
        closeButton.setOnClickListener(new BuyProductCloseListener(this));

        //采购按钮定义
        Button buyButton = (Button) findViewById(R.id.buyButton);
        buyButton.setOnClickListener(new BuyProductClickListener(this));

          //搜索按钮定义
        Button searchImageButton = (Button) findViewById(R.id.searchButton);
        searchImageButton.setOnClickListener(new BuyProductKeyboardHideClickListener(this));

        if ( extras == null)
        	closeButton.setVisibility(View.GONE);
			
		ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();

		searchEditText = (EditText) findViewById(R.id.SearchEditText);
		searchEditText.setOnEditorActionListener(
        		new BuyProductEditorActionListener(this)
		);


    	// A reply with fewer than pageSize rows ends paging.
    	pageSize = 50;
        pageNumber = 1;
        noMoreData = false;

		// rows and checkedStates are created before loadPage(1), which reads rows.
		rows = new ArrayList();

        checkedStates = new HashMap();

		listView = (ListView) findViewById(R.id.listView);
Log.i("aa", "22");
		loadPage(1);
		searchEditText.setHint("");
	}

	@Override
	protected void onResume() {
	    super.onResume();
	        Log.d("view will appear", "view will appear");
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
	                      int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	    Log.d("onScroll", "visibleLastIndex" + this.lastVisibleIndex);
	    return;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the list is idle and lastVisibleIndex reaches the loaded row count, the next page
		// is requested: first visible 40 with 10 visible and 50 rows loaded gives 50 == 50.
		int itemsLastIndex = adapter.getCount();
	    Log.d("onScroll", "count=" + itemsLastIndex + " visibleLastIndex=" + lastVisibleIndex);
	    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == itemsLastIndex) {
			Log.i("LOADMORE", "loading...");
	        // the last row is visible: load the next page unless a search is active
	        if (!noMoreData) {
		        	// Paging stays off while search text is present, since loadPage clears rows
		        	// for a search.
		        	if (searchEditText.getText().length() == 0) {
			        	pageNumber += 1;
			        	loadPage(pageNumber);
		        	}
	        } else {
	        	Toast.makeText(getApplicationContext(),
	        			"Load finish", Toast.LENGTH_LONG).show();
	        }
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
 		Log.d("onActivityResult", "onActivityResult" + requestCode);
    	if (intent == null) {
    		return;
    	}

        if(resultCode != RESULT_OK) {
        	return;
        }

        // Only request code 1 is handled. substring(1) drops the first character of "sql": with
        // userid "7" and flag "1", "&a=1" becomes "a=1&table=invoicing&userid=7&flag=1".
        if(requestCode == 1) {
     		Log.d("RESULT_OK ", "RESULT_OK ");
         //extract selected values from the given intent.
            Bundle extras = intent.getExtras();
            if (extras != null) {
	     		Log.d("RESULT_OK ", "RESULT_OK 2");
           	  	String sql = extras.getString("sql");
            	if (sql != null && sql.length() > 0) {
 		    		Log.d("RESULT_OK ", "RESULT_OK 3" + sql);
        			Log.i("sql=", sql);
		        	SharedPreferences sharedata = getSharedPreferences("user_info", 0);
		        	String server = sharedata.getString("server", getString(R.string.weburl));

   					RequestParams params = new RequestParams();
   					requestType = "search";
   		        	sql = sql.substring(1);
   					sql += "&table=invoicing&userid=" +
   		        	sharedata.getString("userid", "0") + "&flag=" + flag;
   					String postUrl = server + "httpbusiness/jxc/getProductList.ashx?" + sql;
   					try {
						// Params are null because the whole query is carried in the URL.
						sendRequest(null, postUrl);
					} catch (Exception e) {
						Log.i("", e.getMessage());
					}

            	} else {
        			Log.i("sql is null", "sql is null");
            	}
            }
        }
	}

	/**
	 * Only returnButton is handled; other ids do nothing.
	 */
	public void barButtonClick(View v) {
		switch (v.getId()) {
		case R.id.returnButton:
			Log.i("ss", "1 click");
			finish();
			break;
		}
	}
}
