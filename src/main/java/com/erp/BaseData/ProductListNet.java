/*
 * Shows products fetched from a web service as a paged list and lets the user search, add and
 * check rows. loadPage and searchProducts build the same query parameters and pass them to
 * sendRequest, which issues an asynchronous GET through one shared AsyncHttpClient. The response
 * handler it creates is given this activity. showProducts parses a reply into productList and
 * creates the ProductAdapter and list listeners, while appendProducts adds a later page to that
 * list, so the adapter exists only after showProducts has run. Scrolling to the bottom requests
 * the next page until a short page sets noMoreData.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class ProductListNet  extends Activity implements OnScrollListener {
	
	ListView listView;
	ArrayList productList;
	String action;
	/**
	 * Static, so every instance of this activity shares one client.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient(); 
	int[] resourceIds;
	int pageSize;
	/**
	 * One-based page number sent as pageid; onCreate and searchProducts start it at 1.
	 */
	private int pageIndex;
	private int visibleItemCount;
	ProductAdapter adapter;
	private int visibleLastIndex=0;
	String userRole;
	String userId ;
	String serverUrl ;
	
	/**
	 * Maps a list position to its checked state, filled by setItemChecked and created in onCreate.
	 */
	HashMap  selectionMap=null;
	
	public String	mode;
	/**
	 * Sent as the flag parameter. It comes from the starting intent and defaults to "1" on the
	 * first request.
	 */
	public String queryFlag;
	/**
	 * Set once a reply has fewer rows than pageSize; it stops further page requests from
	 * scrolling.
	 */
	Boolean  noMoreData;
	
	String staffId;
	EditText searchEditText;
	ProgressDialog progressDialog;
	private ArrayList itemList = new ArrayList();
	
	private void loadPage(int pageId){
		    SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
      		// Read from preferences on each call; this local shadows the userId field.
      		String userId = sp.getString("userid", "0");
      		
			RequestParams params = new RequestParams();
			 if(this.queryFlag==null){
		    	  this.queryFlag="1" ;
		       }
		
			params.put("userid", userId);
			params.put("pageid", String.valueOf(pageId)); 
			params.put("flag", this.queryFlag);
			params.put("table", "product");
			 params.put("role", "1");
			params.put("productname", this.searchEditText.getText().toString());

  		 
  			// Staff id and role are sent only for user role "2".
  			if("2".equals(userRole)){
      		 	params.put("staffid",  staffId);  
      		 	params.put("userrole", userRole);
      		 }
  		 
  			
  			this.action="getdatalist";

			// The server base comes from preferences and falls back to the app's weburl string.
			String server = sp.getString("server", this.getString(R.string.weburl));
			String url = "" ;
			url =server+ "httpbusiness/jxc/getList.ashx" ;  
			
			  try {
				this.sendRequest(params, url);
			} catch (Exception e) {
				String s = e.getMessage();
				 Log.i("ex",s);
			}
	}

	private void sendRequest(RequestParams  params, String url) {
		 
			Log.i("postUrl",url);
			CommonUtils commonUtils=new CommonUtils();
				// With no network only a toast is shown and no request is sent, so the list stays
				// as it was.
				if( !commonUtils.isNetworkAvailable(this.getApplicationContext())){
					 Toast.makeText(this.getApplicationContext(), this.getString(R.string.NetworkIsUnavailable),Toast.LENGTH_LONG).show();
				}
				else{
					// The call returns at once; the reply arrives later in
					// ProductListNetResponseHandler, which holds this activity.
					httpClient.get(url, params, new ProductListNetResponseHandler(this));
				}
	}
	
	//解析返回数据，追加到列表
	@SuppressWarnings("unchecked")
	static void appendProducts(ProductListNet net, String result){
		// Replies are rows separated by "|" with fields separated by ","; a reply with neither
		// separator adds nothing.
		if(result.indexOf("|")>=0 || result.indexOf(",")>=0){
			String[] rows = result.split("\\|");
			String[] keys = new String[]{"productName","barcode","price"};
			// A page shorter than pageSize is the last one, for example 30 rows against 50.
			if(rows.length < net.pageSize){
				net.noMoreData=true;
			}
			for(int i=0;i<rows.length;i++){
				String[] fields = rows[i].split("\\,");
				// Rows with 7 or fewer fields are skipped. Field positions are 0 id, 1 and 2
				// TypeOne and TypeTwo, 3 name, 4 barcode and 6 price, plus 9 image and 15 buyprice
				// when present. A 10-field row gets an image but no buyprice.
				if(fields.length > 7){
					HashMap map = new HashMap();
					map.put("TypeOne", fields[1]);
					map.put("TypeTwo", fields[2]);
					map.put(keys[0], fields[3]);
					map.put(keys[1], fields[4]);
					map.put(keys[2], fields[6]);
					if(fields.length > 15){
						map.put("buyprice", fields[15]);
					}
					map.put("Id", fields[0]);
					if(fields.length > 9){
						map.put("image", fields[9]);
					}
					net.productList.add(map);
				}
			}
			// Relies on the adapter created by showProducts.
			net.adapter.notifyDataSetChanged();
		}
	}
	
	//解析返回数据，重新绑定列表
	@SuppressWarnings("unchecked")
	static void showProducts(ProductListNet net, String result){
		// Only a reply containing a comma replaces the list, so an empty reply leaves the previous
		// rows shown.
		if(result.indexOf(",")>=0){
			net.productList.clear();
			String[] rows = result.split("\\|");
			if(rows.length < net.pageSize){
				net.noMoreData=true;
			}
			String[] keys = new String[]{"productName","barcode","price"};
			for(int i=0;i<rows.length;i++){
				String[] fields = rows[i].split("\\,");
				// Accepts rows with more than 6 fields, one fewer than appendProducts requires.
				if(fields.length > 6){
					HashMap map = new HashMap();
					map.put("TypeOne", fields[1]);
					map.put("TypeTwo", fields[2]);
					map.put(keys[0], fields[3]);
					map.put(keys[1], fields[4]);
					map.put(keys[2], fields[6]);
					if(fields.length > 15){
						map.put("buyprice", fields[15]);
					}
					map.put("Id", fields[0]);
					if(fields.length > 9){
						map.put("image", fields[9]);
					}
					net.productList.add(map);
				}
			}
			Log.d("aa","22");
			// View ids are found by the names productName, barcode and price, in the same order as
			// keys, which ProductAdapter uses to fill each row.
			net.resourceIds = new int[3];
			for(int i=0;i<3;i++){
				net.resourceIds[i]=net.getResources().getIdentifier(keys[i], "id", CommonUtils.packageName);
			}
			Log.i("rid", Arrays.toString(net.resourceIds));
			net.listView.setItemsCanFocus(false);
			// A new adapter and new listeners are bound on every call; scrolling and
			// appendProducts use this adapter.
			net.adapter = new ProductAdapter(net, net, net.productList, keys, net.resourceIds);
			net.listView.setAdapter(net.adapter);
			net.listView.setOnItemClickListener(new ProductListNetItemClickListener(net));
			net.listView.setOnScrollListener(net);
		}
	}
	
	static void startAddProduct(ProductListNet net){
		net.mode="add";
		Intent intent = new Intent();
		intent.setClass(net, AddProduct.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "add");
		intent.putExtras(bundle);
		net.startActivityForResult(intent, 1);
	}
	
	static void searchProducts(ProductListNet net){
		// Starts a new search from page 1: it clears the rows, resets noMoreData, and sends the
		// same parameters as loadPage with pageid 1.
		if(!net.searchEditText.getText().equals("")){
			net.productList.clear();
			net.pageIndex=1;
			net.noMoreData=false;
			SharedPreferences sp = net.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String userId = sp.getString("userid", "0");
			RequestParams params = new RequestParams();
			if(net.queryFlag==null){
				net.queryFlag="1";
			}
			Log.i("aa","33");
			params.put("userid", userId);
			params.put("pageid", "1");
			params.put("flag", net.queryFlag);
			params.put("table", "product");
			params.put("role", "1");
			params.put("productname", net.searchEditText.getText().toString());
			if("2".equals(net.userRole)){
				params.put("staffid", net.staffId);
				params.put("userrole", net.userRole);
			}
			net.action="getdatalist";
			String server = sp.getString("server", net.getString(R.string.weburl));
			String url = server + "httpbusiness/jxc/getList.ashx";
			try {
				net.sendRequest(params, url);
			} catch (Exception e) {
				String s = e.getMessage();
				Log.i("ex",s);
			}
		}
	}
	
	//对listView列表中的进行多选
	public final void setItemChecked(int position, boolean value) {        
	    // The position is boxed as an Integer key, so a later call for the same position replaces
	    // the earlier value.
	    this.selectionMap.put(position, value);
	}
	
	
	
	
	

	
	public void barButtonClick(View sender)
	{
	  // Any view other than the return button is ignored.
	  if(sender.getId()==R.id.returnButton) 
	     { 
		  Log.i("ss", "1 click");
		  finish();
	     }
	}
	
	
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {                           
	        Log.d("onActivityResult", "onActivityResult" + requestCode);
	        if(data==null){
	        	return;
	        }
	         // Only a successful AddProduct return (request code 1) with a non-empty "sql" extra
	         // triggers a request.
	         if(resultCode==this.RESULT_OK && requestCode == 1)
	         {
	        	  Log.d("RESULT_OK ", "RESULT_OK ");
	        	  Bundle extras = data.getExtras();
	        	  if(extras!=null){
	        		    Log.d("RESULT_OK ", "RESULT_OK 2");
	                    String sql = extras.getString("sql");
	                    if(sql!=null&&sql.length() > 0){
	                    	Log.d("RESULT_OK ", "RESULT_OK 3" + sql);
	                       Log.i("sql=",  sql);
	                       
	                       SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
					       String server = sp.getString("server", this.getString(R.string.weburl));
						
					     	RequestParams params = new RequestParams();
							     
							        // The extra's first character is dropped and the rest is used
							        // as a query string, followed by table, userid and flag.
							        // queryFlag is already set because onCreate called loadPage.
							        // The parameters travel in the URL, so sendRequest gets null
							        // params.
							        String sqlValue=sql.substring(1);
							        String paramStr =sqlValue +  "&table=invoicing&userid="+ sp.getString("userid", "0") +"&flag=" + this.queryFlag ;
							        
							        if("2".equals(userRole)){
							        	paramStr=paramStr+"&staffid="+ staffId +"&userrole=" + userRole ;
							        }
							        
								    action="search";
									String url = "";
									url =server+ "httpbusiness/jxc/getProductList.ashx?"+paramStr ;  
						
								    try {
											this.sendRequest(null, url);
										} catch (Exception e) {
											String s = e.getMessage();
											 Log.i("ex",s);
										}
						     	 
						
					}
	                    else{
	                    	Log.i("sql is null", "sql is null");
	                    }
	            }
	        	  
	        }
	    
	  }

	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa","00");
		
		super.onCreate(savedInstanceState);

		 SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);     
		 this.userRole = sp.getString("userrole", "0");
		 this.userId=  sp.getString("userid", "0");
	     this.serverUrl = sp.getString("server", "");
		
	     this.staffId= sp.getString("staffid", "0");
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.product_list_online);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_add_edit_search);
		
		Bundle extras = this.getIntent().getExtras();
		 if(extras!=null)
         {
		        queryFlag =extras.getString("flag");
		        mode =  extras.getString("mode");
         }
		
		ArrayList list = new ArrayList();
		this.searchEditText = ( EditText)this.findViewById(R.id.SearchEditText);
		
		 // Paging values are set before loadPage(1) so the first reply can be compared against
		 // pageSize.
		 this. pageSize= 50;
		 this. pageIndex= 1;
		 this.noMoreData=false;
		 
		 // productList and listView must exist before the first reply arrives, since showProducts
		 // fills the list and binds to the view.
		 this.productList = new ArrayList();
		 this.selectionMap=new HashMap();
		 this.listView = (ListView)this.findViewById(R.id.listView );
		 Log.i("aa","22");
         // Reads searchEditText, so it runs after that view is found.
         this.loadPage(1);
         
		  
		  //返回按钮
	     Button btn = (Button) this.findViewById(R.id. returnButton);
         btn. setOnClickListener( new BackClickListener( this));
         
	   //添加按钮
	     btn = (Button) this.findViewById(R.id.addButton);
         btn. setOnClickListener( new AddClickListener( this));
         
 		 //搜索按钮
         btn = (Button) this.findViewById(R.id.searchButton);
         btn. setOnClickListener( new SearchClickListener( this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("view will appear","view will appear");
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
        this.visibleLastIndex = firstVisibleItem + visibleItemCount; 

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		 // Item count of the adapter. The bottom is reached when onScroll's visibleLastIndex
		 // equals it, for example firstVisibleItem 42 plus 8 visible rows with 50 items.
		 int lastIndex = this.adapter.getCount() ;  //数据集最底部视图位置  
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.visibleLastIndex == lastIndex){
          Log.i("LOADMORE", "loading...");
          //还有更多数据时加载下一页
          if(! this.noMoreData){
        	    // pageIndex advances before the request, so each call asks for the following page.
        	    this.pageIndex=this.pageIndex+1;
                this.loadPage(this.pageIndex);
          }else{
        	    Toast.makeText(this.getApplicationContext(), "Load finish",Toast.LENGTH_LONG).show();
          }
         
        }

	}
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so this
	 * listener is built then with this activity.
	 */
	View.OnCreateContextMenuListener   contextMenuListener   =new ProductListNetContextMenuListener(this);
	
	
	
	
}
