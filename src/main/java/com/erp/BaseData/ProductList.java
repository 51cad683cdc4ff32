/*
 * Shows the Product table from the local database as a paged list of name, barcode and price.
 * loadProducts counts the matching rows, loads the first page and binds a SimpleAdapter over
 * productData. loadNextPage appends later pages into that same list when scrolling stops on the
 * last row. Both queries share the SQL filter kept in whereClause, so searchProducts and
 * onActivityResult change the filter by calling loadProducts, which also resets paging.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductList extends Activity implements OnScrollListener {
	ListView listView;
	ArrayList productData;
	String action ;
	private int[] resourceIds;
	String mode;
	/**
	 * Extra SQL condition, either empty or starting with a space and "and". It is appended after
	 * "where 1=1" in both the count query and the page queries.
	 */
	String whereClause;
	EditText searchEditText;
	String emptyRow;
	private int pageSize;
	/**
	 * Zero-based number of the page last loaded; the next page's row offset is pageIndex*pageSize.
	 */
	private int pageIndex;
	/**
	 * Row count for the current filter, set by loadProducts; loadNextPage uses it to decide
	 * whether rows remain.
	 */
	private int totalCount;
	private int visibleItemCount;
	SimpleAdapter adapter;
	/**
	 * One past the position of the last visible row, as recorded by onScroll.
	 */
	private int visibleLastIndex=0;
	private String sourceType;
	private HashMap selectionMap;
	private String userRole;
	private String staffId;
	
	@SuppressWarnings("unchecked")
	private void loadNextPage(){
		   int count = adapter.getCount();
		   
	       Log.i("record count",  String.valueOf(this.totalCount));
		   // Rows loaded so far if every page was full. Example with pageSize 50 and totalCount
		   // 120: pageIndex 0 gives 0, so the query uses limit 50,50. On the next call 50 < 120,
		   // so limit 100,50 returns the last 20 rows.
		   int sum =this.pageSize*this.pageIndex;
		   
		   //还有未加载的记录时才加载下一页
		   if(sum< this.totalCount && this.totalCount > this.pageSize){
			    this.pageIndex=this.pageIndex+1;
			    // Uses the same columns, filter and id-descending order as loadProducts so pages
			    // line up; the limit clause is offset,count.
			    String sql="select id,productName,barcode,sellprice  from Product a  where 1=1  "  
		    			+ this.whereClause +"  order by a.id desc"
		    			+ " limit " + this.pageIndex*this.pageSize + "," + this.pageSize;
		         
		            Cursor cur = InvoicingDatabase.queryWithArgs(sql,null);
		            String[] keys = new String[]{"Id","productName","barcode","price"}; 
			     	int rowCount = cur.getCount();
			     	 while(cur.moveToNext())
            	        {         
            	            HashMap map = new HashMap(); 
            	            for(int i=0;i<keys.length;i++){              
            	            // Each column goes under the key in the same position. A null value
            	            // becomes the text "null" through String.valueOf, and every hyphen is
            	            // removed.
            	            map.put(keys[i],         
            	            String.valueOf(cur.getString(i)).replace("-", "")      );  }       
            	             productData.add(map);         
            	         }
            	         
            	        cur.close();
			  
			      	  // productData is the adapter's backing list, so the new rows appear once the
			      	  // adapter is notified.
			      	  this.adapter.notifyDataSetChanged();
		   }else{
			   
			   Toast.makeText(this,"Load finish",Toast.LENGTH_LONG).show();
		   }
	    
	   
	}
	
	/**
	 * Request code 1 ties the AddProduct result back to onActivityResult, which then reloads the
	 * list.
	 */
	static void startAddProduct(ProductList list){
		list.mode="add";
		list.emptyRow=",,,,";
		Intent intent = new Intent();
		intent.setClass(list, AddProduct.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "add");
		intent.putExtras(bundle);
		list.startActivityForResult(intent, 1);
	}
	
	@SuppressWarnings("unchecked")
	final void loadProducts(String searchText){
		 // A new filter always starts again at the first page.
		 this.pageIndex=0;
		 this.whereClause=searchText;
		 // The list is reused across reloads, so a repeat load empties it instead of allocating a
		 // new one.
		 if(this.productData!=null){
			 this.productData.clear();
		 }else{
			 this.productData = new ArrayList();
		 }
	    
       
       
        // Counting with the same filter gives totalCount; if the cursor has no row, totalCount
        // keeps its previous value.
        String  sql ="select count(*) as number from Product a where 1=1 "  + searchText ;
        Cursor  cur =InvoicingDatabase.queryWithArgs(sql,null);
           if(cur.getCount()>0){
        	   cur.moveToFirst();
    		    this.totalCount = cur.getInt(0);    	   
        }
           cur.close();
        
        
        Log.i("aa","11");
         
        sql="select id,productName,barcode,sellprice  from Product a  where 1=1  "  
        + searchText +"  order by a.id desc"
        + " limit 0," + this.pageSize ;

		 cur = InvoicingDatabase.queryWithArgs(sql,null); 
			 
			 String[] keys = new String[]{"Id","productName","barcode","price"}; 
			     	int rowCount = cur.getCount();
			     	Log.i("num",String.valueOf(rowCount));
			     	 while(cur.moveToNext())
			         {         
		               HashMap map = new HashMap(); 
		               for(int i=0;i<keys.length;i++){              
		               map.put(keys[i],         
		               String.valueOf(cur.getString(i)).replace("-", "")      );  }       
		                productData.add(map);         
		            }
		             
		           cur.close();
  
	   
	    Log.i("aa","22");
		   this.resourceIds = new int[4]; 
		    
		    String packName=CommonUtils.packageName  ;
		    // View ids are looked up by name, so resourceIds[i] is the view whose id equals
		    // keys[i]. The row layout must contain views named Id, productName, barcode and price.
		    for(int i=0;i < 4 ;i++){
		    	resourceIds[i]=getResources().getIdentifier(keys[i], "id", packName);
		    }
		     Log.i("aa","33");
	        listView = (ListView)this.findViewById(R.id.listView );      
            listView.setCacheColorHint(0);
     		// A fresh adapter and fresh listeners are set on every load; loadNextPage depends on
     		// this adapter existing.
     		this.adapter = new SimpleAdapter(this,productData,R.layout.productlist_item,keys,resourceIds); 
     		listView.setAdapter(this.adapter);
         	 		
     	
        	listView.setOnItemClickListener(new ProductListItemClickListener(this));
        	listView.setOnScrollListener(this);
	
	}
	
	/**
	 * Removes single quotes, hyphens and ampersands from the typed text, then matches it anywhere
	 * in the product name joined to the barcode.
	 */
	static void searchProducts(ProductList list){
		if(!list.searchEditText.getText().equals("")){
			//去掉引号等字符后拼入查询条件
			list.whereClause=" and productname||barcode like '%"
					+ list.searchEditText.getText().toString().replace("'", "").replace("-", "").replace("&", "") + "%' ";
			list.loadProducts(list.whereClause);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,  Intent data)
	  {   
	        Log.i("onActivityResult", "onActivityResult" + requestCode);
	   
	        if(data!=null)
	        {
	              // Only a successful return from AddProduct (request code 1) supplies a filter:
	              // its "sql" extra, prefixed with a space, becomes the new where clause. Any
	              // other result that carries data reloads everything.
	              if( resultCode==RESULT_OK && requestCode == 1)
	              {
	            		 Bundle extras = data.getExtras();
	            	 
	                    String sql = extras.getString("sql");
	                    if(sql.length() > 0){
	                    	 this.loadProducts(" " +sql);
	                     }
	                   else{
	                	     this.loadProducts("");
	                       }
	            
	             }
	             else{
                 this.loadProducts("");
	             }
	        }
	        
	        
	   
	  }
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa","load supplier");
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.product_list);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_add_edit_search);
		
		// pageSize must be set before loadProducts, whose first query uses it as the limit.
		this. pageSize= 50;   
		this. pageIndex= 0;   
		
		SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE); 
		
		userRole = sp.getString("userrole", "0");
		staffId = sp.getString("staffid", "0");
		
		 Log.i("aa","01");
		 Bundle extras = this.getIntent().getExtras();
         if(extras!=null)
         {
        	mode = extras.getString("mode");
        }
		
	     emptyRow="";
	     sourceType="supplier";
	     selectionMap= new HashMap();
	     
		this.whereClause = "";
		// Runs after setContentView because loadProducts finds the list view in the layout.
		this.loadProducts(this.whereClause);
		
		  this.searchEditText = ( EditText)this.findViewById(R.id.SearchEditText);
		  //返回按钮
		  Button btn = (Button) this.findViewById(R.id. returnButton);
	        btn. setOnClickListener( new ProductListBackListener( this));
	   //添加按钮
	    btn = (Button) this.findViewById(R.id.addButton);
        btn. setOnClickListener( new ProductListAddListener( this));
        
		//搜索按钮
        btn = (Button) this.findViewById(R.id.searchButton);
        btn. setOnClickListener( new ProductListSearchListener( this));
	}

	

	@Override
	protected void onResume() {
		 super.onResume();
		 Log.i("view will appear","view will appear");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
        this.visibleLastIndex = firstVisibleItem + visibleItemCount;     
        Log.i("onScroll","visibleLastIndex"+visibleLastIndex);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // Equals the adapter's item count, for example 50 after the first page.
		 int lastIndex = this.adapter.getCount()-1+ 1;  //数据集最底部视图位置  
        Log.i("onScroll", "lastIndex" +lastIndex);
        // Fires only when scrolling stops with the last row visible. For example, 50 rows with
        // firstVisibleItem 40 and visibleItemCount 10 give visibleLastIndex 50, which matches
        // lastIndex.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.visibleLastIndex == lastIndex){
          Log.i("LOADMORE", "loading...");
          this.loadNextPage();
        }
	}
	
      

	

}
