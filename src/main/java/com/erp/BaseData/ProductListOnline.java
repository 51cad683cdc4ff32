/*
 * Shows a product list fetched from the server page by page and lets the user open screens to add
 * or search products. loadPage builds the request from the stored user settings, and sendRequest
 * checks the network before issuing a GET whose reply goes to ProductListOnlineResponseHandler.
 * bindProductList and appendProductPage parse a reply of rows separated by "|" with
 * comma-separated fields into maps in productList. bindProductList builds the adapter and
 * registers the scroll listener, so paging cannot start before it has run. Scroll callbacks
 * request the next page when the list comes to rest at its end, until loadFinished is set.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ProductListOnline extends Activity implements OnScrollListener  {
	/**
	 * Because the field is static, one client is shared by every instance of this activity.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient(); 
	ListView listView;
	EditText searchEditText;
	int[] itemViewIds;
	/**
	 * Maps a list position to its checked flag. It is filled only through setItemChecked and
	 * created in onCreate.
	 */
	HashMap selectionStates = null;
	View.OnCreateContextMenuListener contextMenuListener;
	
	/**
	 * Set to 50 in onCreate. A reply with fewer rows than this is treated as the last page.
	 */
	int pageSize;//每页50条数据
	private int pageIndex;//页码
	private int visibleItemCount;//可见项个数
	/**
	 * Holds firstVisibleItem plus visibleItemCount, which is one past the last visible position.
	 * This lets it be compared directly with the adapter count.
	 */
	private int lastVisibleIndex = 0;//视图中的范围的最后一项的索引
	/**
	 * Set false in onCreate, then true after a short page or a search, which stops scrolling from
	 * fetching more pages.
	 */
	Boolean  loadFinished;
    String requestAction;
    /**
     * flag comes from the starting intent and is defaulted to "1" by loadPage when absent.
     */
    public String mode,flag;
    private String userRole;
    ArrayList productList;
    CheckableProductAdapter productAdapter;
    ProgressDialog progressDialog;
    
	public ProductListOnline() { 
		super();
			// Built in the constructor, so the handler exists before onCreate runs.
			this.contextMenuListener=new ProductListContextMenuHandler(this);  
			
	} 

	/**
	 * userid and server are read from the "user_info" preferences, falling back to "0" and the
	 * weburl resource. The request sends pageid, flag and table=purchase, so page 2 sends pageid
	 * "2".
	 */
	private void loadPage(int pageId) {
		SharedPreferences userSettings = getSharedPreferences("user_info",0);
	    String userId = userSettings.getString("userid", "0");
		RequestParams params=new RequestParams();
		if (flag==null){ flag="1";}
		Log.i("aa","33");
		params.put("userid", userId);
		params.put("pageid", pageId+"");
		params.put("flag", flag);
	    String belong="purchase";
		//getProductList.ashx
		params.put("table", belong);
		requestAction="getdatalist";
 		String server = userSettings.getString("server", getString(R.string.weburl)); 
		String postUrl=server + "httpbusiness/jxc/getProductList.ashx";
		try{ 
			sendRequest(params,postUrl); 
		} 
		catch( Exception ex)	{
			Log.i("ex",ex.getMessage());
		}
	}
	
	//发送请求到服务器
	private void sendRequest(RequestParams params,String postUrl) {
		Log.i("postUrl",postUrl);
		  CommonUtils util=new CommonUtils();  //创建网络访问测试方法
    	  
			  // When offline, a toast is the only effect and no request is made.
			  if( !util.isNetworkAvailable(getApplicationContext()) )
			  {
				  Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();   
				  
			  }
			  else {
				   // A GET puts params into the query string. The reply is handled asynchronously
				   // by a handler holding this activity.
				   httpClient.get(postUrl,params, new ProductListOnlineResponseHandler(this));
			  }
	}

	//追加下一页数据
	static void appendProductPage(ProductListOnline online, String response) {
		// Rows are split on "|" and fields on ",". The -1 limit keeps trailing empty fields, so
		// column positions stay fixed. Each mapped row is read up to index 13 and must therefore
		// carry at least 14 fields.
		if (response.indexOf("|")>=0 || response.indexOf(",")>=0) {
			String[] rows=response.split("\\|");
			String[] keys={"productName","barcode","price"};
			// With pageSize 50, a reply of 37 rows sets loadFinished, and later scrolling only
			// shows the finish toast.
			if (rows.length<online.pageSize) {
				online.loadFinished=true;
			}
			for (int i = 0; i < rows.length; i++) {
				String[] fields=rows[i].split("\\,", -1);
				if (fields.length>2) {
					HashMap map = new HashMap();
					map.put(keys[0], fields[7]);
					map.put(keys[1], fields[8]);
					map.put(keys[2], fields[11]);
					map.put("Id", fields[0]);
					map.put("TypeOne", fields[1]);
					map.put("TypeTwo", fields[2]);
					map.put("color", fields[3]);
					map.put("size", fields[4]);
					map.put("supplierId", fields[5]);
					map.put("warehouseId", fields[6]);
					map.put("unit", fields[13]);
					online.productList.add(map);
				}
			}
			// Needs the adapter that bindProductList created for the first page.
			online.productAdapter.notifyDataSetChanged();
		}
	}

	//打开新增存货界面
	static void openAddProduct(ProductListOnline online) {
		// Request code 1 routes the result into case 1 of onActivityResult.
		online.mode="add";
		Intent intent=new Intent();
		intent.setClass(online, AddProduct.class);
		Bundle bundle=new Bundle();
		bundle.putString("mode", "add");
		intent.putExtras(bundle);
		online.startActivityForResult(intent, 1);
	}

	//绑定第一页数据到列表
	static void bindProductList(ProductListOnline online, String response) {
		// The list is cleared first, so the first page replaces any earlier rows rather than
		// appending to them.
		if (response.indexOf(",")>=0) {
			online.productList.clear();
			String[] rows=response.split("\\|");
			if (rows.length<online.pageSize) {
				online.loadFinished=true;
			}
			String[] keys={"productName","barcode","price"};
			for (int i = 0; i < rows.length; i++) {
				String[] fields=rows[i].split("\\,", -1);
				if (fields.length>2) {
					HashMap map = new HashMap();
					map.put(keys[0], fields[7]);
					map.put(keys[1], fields[8]);
					map.put(keys[2], fields[11]);
					map.put("Id", fields[0]);
					map.put("TypeOne", fields[1]);
					map.put("TypeTwo", fields[2]);
					map.put("color", fields[3]);
					map.put("size", fields[4]);
					map.put("supplierId", fields[5]);
					map.put("warehouseId", fields[6]);
					map.put("unit", fields[13]);
					online.productList.add(map);
				}
			}
			Log.d("aa","22");
			// View ids are looked up by the key names in CommonUtils.packageName, and a name with
			// no match yields 0. A new adapter is created on every call.
			online.itemViewIds = new int[3];
			String packName = CommonUtils.packageName;
			for (int i = 0; i < 3; i++) {
				int id = online.getResources().getIdentifier(keys[i], "id", packName);
				online.itemViewIds[i] = id;
			}
			Log.i("rid", Arrays.toString(online.itemViewIds));
			// Keeps focusable views inside rows from taking focus, so row clicks reach the item
			// click listener.
			online.listView.setItemsCanFocus(false);
			online.productAdapter=new CheckableProductAdapter(online, online, online.productList, keys, online.itemViewIds);
			online.listView.setAdapter(online.productAdapter);
			online.listView.setOnItemClickListener(new ProductListOnlineItemClickListener(online));
			// The activity becomes the scroll listener only here, which guarantees productAdapter
			// is non-null inside onScrollStateChanged.
			online.listView.setOnScrollListener(online);
		}
	}

	static void openProductSearch(ProductListOnline online) {
		// Uses request code 1 as well, and the "sql" extra that comes back drives the search
		// request.
		Intent i = new Intent(online, AddProduct.class);
		i.putExtra("mode", "find");
		online.startActivityForResult(i, 1);
	}

	public final void setItemChecked(int position, boolean value) {  
        // Position and value are autoboxed, and a later call for the same position overwrites the
        // earlier one.
        this.selectionStates.put(position, value);  
    }  
	//回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        Log.d("onActivityResult", "onActivityResult"+requestCode);
        // A null intent is ignored, so a result without data changes nothing.
        if(data == null) {
            return;
        }
  
        if(resultCode == Activity.RESULT_OK) {
        	
	        switch(requestCode) {
	        
		        case 1:{
		        	Log.d("RESULT_OK ", "RESULT_OK ");

		        	Bundle extras = data.getExtras();
					if (extras != null) {
						// 取得萃取的数据，并显示
						Log.d("RESULT_OK ", "RESULT_OK 2");
						String sql = extras.getString("sql");
						if  ((sql)!=null && sql.length()>0)
						{
										Log.d("RESULT_OK ", "RESULT_OK 3"+sql);
										Log.i("sql=",sql+"");
										
										SharedPreferences userSettings = getSharedPreferences("user_info",0);
										String server = userSettings.getString("server", getString(R.string.weburl));
										RequestParams params=new RequestParams();
										requestAction="search";
										// Marks the list finished so scrolling through search
										// results never appends purchase pages.
										loadFinished=true;
										// The first character of the returned string is dropped and
										// its % signs are escaped before it is joined after "?" as the query string.
										sql=sql.substring(1).replace("%","%25");
										// flag is already non-null here because loadPage in
										// onCreate defaulted it. For example, "&name=ab%" becomes
										// "name=ab%25&table=invoicing&userid=…".
										String url=sql+"&table=invoicing&userid="+userSettings.getString("userid", "0")+"&flag="+ flag; 
										String postUrl=server + "httpbusiness/jxc/SearchProductList.ashx?"+url  ;
										try{ 
											// params is null, so the whole query travels in the
											// URL.
											sendRequest(null,postUrl);
											} 
											catch( Exception ex)
											{
												Log.i("ex",ex.getMessage());
											}						
						}
						else				
						{
							Log.i("sql is null","sql is null");
						}
					}				        	
		        }
	        }
        }
	}
	/** Called when the activity is first created. */
	  @Override
	  protected  void onCreate(Bundle savedInstanceState) {
			Log.i("aa","00");
		    super.onCreate(savedInstanceState);
		    SharedPreferences userSettings = getSharedPreferences("user_info",0);
		    userRole = userSettings.getString("userrole", "0");

		    this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 注意揣在設定content view前
			setContentView(R.layout.product_list_online);
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search); // 在setContentView后才能设定    
			Bundle extras = getIntent().getExtras(); 
	        if (extras != null) { 
		  		flag= extras.getString("flag"); 
		  		mode= extras.getString("mode"); 	  		
		    }     
			 searchEditText=(EditText)findViewById(R.id.SearchEditText);
			// These fields must be set before loadPage(1), since the reply parsing reads pageSize
			// and productList.
			pageSize=50;
			pageIndex=1;
			loadFinished=false;
			 productList = new ArrayList(); 
			 selectionStates = new HashMap();
			
			 listView=(ListView)findViewById(R.id.listView); 
			 Log.i("aa","22");
		    loadPage(1);
			Button returnButton=(Button)findViewById(R.id.returnButton); 
			returnButton.setOnClickListener(new ProductListOnlineFinishListener(this));  
			
			Button addButton=(Button)findViewById(R.id.addButton); 
			addButton.setOnClickListener(new ProductListOnlineAddListener(this));
			//搜索
			Button searchButton=(Button)findViewById(R.id.searchButton); 
			searchButton.setOnClickListener(new ProductListOnlineActionListener(this));
		  }
	  @Override
	  protected  void onResume() {  
		    super.onResume(); 
		    Log.d("view will appear", "view will appear");
		  }

		@Override
		//firstVisibleItem:当前能看见的第一个列表项ID（从0开始） visibleItemCount：当前能看见的列表项个数（小半个也算） totalItemCount：列表项共数 
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			  this.visibleItemCount=visibleItemCount;//可见项个数
		      //获取视图中的范围的最后一项的索引
		      this.lastVisibleIndex=firstVisibleItem+visibleItemCount; 
	         
	         Log.d("onScroll", "visibleLastIndex"+lastVisibleIndex+"");
		}
		@Override
		//scrollState:当时的状态 SCROLL_STATE_IDLE（当滚动停止）、SCROLL_STATE_TOUCH_SCROLL（其实就是按住屏幕时的滑动）、SCROLL_STATE_FLING（不用按住屏幕，用户手指离开屏幕后列表惯性地滚动着）
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int count=productAdapter.getCount();
			 Log.d("onScroll", "count="+count+" visibleLastIndex="+this.lastVisibleIndex);
		      //lastVisibleIndex为列表视图中最后项索引
		      if(scrollState==OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex==count){
		    	  //没有滚动且当前最后一项是最大索引，那么就得加载新的数据了
		          Log.i("LOADMORE","loading...");
		           //加载新数据
		          if (!loadFinished)
		          {
		          // pageIndex starts at 1, so the first load triggered by scrolling asks for page
		          // 2.
		          this.pageIndex++;
		          loadPage(pageIndex);
		          }
		          else
		          {
		        	  Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();  
		          }
		      }
		}

     // 标题栏按钮被点击时调用本方法   
	    public void barButtonClick(View v){ 
			// Only returnButton is handled; any other id is ignored.
			switch(v.getId()){ 
			case R.id.returnButton: 
				Log.i("ss","1 click"); 
				//如果不写，默认为RESULT_CANCELED 
				finish(); 
				break; 
			default: 
				break; 
		}
    }
}
