/*
 * Lists rows of the local userroom table (lock type, hotel, room, user, and check-in and check-out
 * times) page by page, newest id first. onCreate opens SearchActivity for a result.
 * onActivityResult turns the returned sql extra into a where clause and calls loadRecords, which
 * counts the matches, loads the first pageSize rows and binds a SimpleAdapter. onScroll tracks the
 * position just past the last visible row. When scrolling stops on the final row,
 * onScrollStateChanged calls loadMore, which reuses whereClause to append the next page.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welverex.data.InvoicingDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordList extends Activity implements AbsListView.OnScrollListener{

		private ListView listView;
		/**
		 * Resource ids of the list_item views named "list" plus the column name, in the same order
		 * as the columns.
		 */
		private int[] columnIds;  
		private int pageSize;
		/**
		 * Count of extra pages requested after the first; loadRecords resets it to 0.
		 */
		private int pageIndex;
		private int totalCount;  
	    private int firstVisibleIndex;  
	    private int lastVisibleIndex = 0;  
		SimpleAdapter adapter;
		ArrayList records;
		private String whereClause = "";
		View.OnCreateContextMenuListener contextMenuListener = new RecordContextMenuListener(this);
	    
		 /**
		  * The offset comes from the adapter count, while the stop test uses pageIndex. With
		  * pageSize 20 and 45 rows, calls fetch rows 20 to 39, then 40 to 44, then an empty page,
		  * and only the fourth call shows "Load finish".
		  */
		 private void loadMore(){
			 	int count = adapter.getCount();
			 
			 	SQLiteDatabase database = InvoicingDatabase.openDatabase();
			 	
				int maxSize = totalCount;
				
				int indexPage = 0;
		        // 如果已经加载的item数量小于总的item数量  
		        if (pageSize*(pageIndex)<maxSize  ) {  
		        	pageIndex++;
		        	indexPage = pageIndex;
		            Cursor items = database.rawQuery("select * from userroom "+whereClause+" order by id desc limit "+count+","+pageSize,null); 
		            Log.i("loadmore","pageSize*indexPage="+pageSize*(indexPage)+ " maxSize="+maxSize);

					String[] columns = { "id", "LockType", "HotelId", "RoomId", "UserId", "CheckInTime", "CheckOutTime" };
					int num = items.getCount();
					while(items.moveToNext()) {
						HashMap map = new HashMap();
							for (int j = 0; j < 7; j++) {
								// Dashes are removed from every value, so date text shows as
								// digits only.
								map.put(columns[j], ( items.getString(items.getColumnIndex(columns[j]))).replace("-", ""));
							}
							records.add(map);
					}
				     
				     items.close();
				     // The database is closed after every page and reopened on the next call.
				     database.close();
				     adapter.notifyDataSetChanged();
				     }  
				else
					 {
						  database.close();
						  Toast.makeText(RecordList.this, "Load finish", Toast.LENGTH_LONG).show();
					 }
		 
		}
		private void loadRecords(String whereStr)
		{
			// A new list replaces the old rows, so each search starts from scratch.
			records = new ArrayList();
			whereClause = whereStr;
			pageIndex = 0;
			SQLiteDatabase database = InvoicingDatabase.openDatabase(); 
			
			Cursor items;
			
			String querySql = "select count(*) as number from userroom "+whereStr;  
			  
	        Cursor cursor = database.rawQuery(querySql, null);  
	        if(cursor.getCount() > 0 ) {
	        	cursor.moveToFirst();
	        	totalCount = cursor.getInt(0);
			}
	        cursor.close();
	         
			Log.d("aa","11");
			
			// The columns are listed explicitly so that positions 0 to 5 match the columns array
			// below and position 6 is the id.
			String pageSql = "select LockType,HotelId,RoomId,UserId,CheckInTime,CheckOutTime,id from userroom "+whereStr+"  order by id desc limit "+0+","+pageSize;
			items = database.rawQuery( pageSql,null);
			 
			 Log.i("sql=","select * from userroom "+whereStr+" limit "+0+","+pageSize);
			    
			
			String[] columns = { "LockType", "HotelId", "RoomId", "UserId", "CheckInTime", "CheckOutTime" };
			int num = items.getCount();
			Log.d("num",num+"");
			HashMap map = null;
			while(items.moveToNext()) {
				map = new HashMap();
					for (int j = 0; j < 6; j++) {
						// String.valueOf turns a null cell into "null", so the replace call does
						// not fail.
						String value = String.valueOf(items.getString(j));
						Log.d("string",value);
						
						map.put(columns[j], value.replace("-", ""));
						
					}
					map.put("id", items.getString(6));
					records.add(map);
					Log.d("aa","00");
			}
			items.close();
			database.close();
			Log.d("aa","22");
				    
			columnIds = new int[6];
			for(int i = 0 ; i < 6 ; i++){
				// getIdentifier returns 0 when no view of that name exists, and that column is
				// then not shown.
				int resID = this.getResources().getIdentifier("list"+columns[i], "id", getPackageName());
				columnIds[i] = resID;
			}
			Log.d("aa","33");
					
			listView = (ListView)findViewById(R.id.listView);
					 
			adapter = new SimpleAdapter(this, records, R.layout.list_item, columns, columnIds);
			listView.setAdapter(adapter);
			listView.setOnCreateContextMenuListener(contextMenuListener);
			listView.setOnScrollListener(this);
					 
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.d("onActivityResult", "onActivityResult"+ requestCode);
			// Returning from the search without data leaves the list unbound.
			if (null == data) {
				return;
				 
			}
			
			if (resultCode != RESULT_OK)
				return;
			if (requestCode==1){
				Bundle b = data.getExtras();
				String sql = b.getString("sql");
				// An empty condition loads every row.
				if(sql.length() > 0) loadRecords(" where "+sql);
				else {
					loadRecords("");
				}
				Log.d("sql=", sql);
			}
			
			
		}
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
			Log.d("aa","00");
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.recordlist);
	        // The list is filled only after the search screen returns. That result arrives after
	        // onCreate finishes, so pageSize is already 20 by then.
	        startActivityForResult(new Intent(this, SearchActivity.class), 1);
	        pageSize = 20;
	        pageIndex = 0;
	      
	        
	    }
		 
	    @Override
		protected void onResume() {
	        super.onResume();
	        Log.d("view will appear", "view will appear");
	      }
	 
	    @Override
        public void onScroll(AbsListView view, int firstVisibleItem,  
                int visibleItemCount, int totalItemCount) {  
            //在这里我们所要做的就是获取当前可视的Item中的Index  
        	this.firstVisibleIndex = visibleItemCount;
            // One past the last visible position; for example, first item 15 with 6 visible gives
            // 21.
            this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
            Log.d("onScroll", "visibleLastIndex" +  this.lastVisibleIndex);    
        } 
        	
	    @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {  
    		// Equals the adapter count, so it matches lastVisibleIndex exactly when the final row
    		// is visible. With 20 rows, showing row 19 gives 20 on both sides.
    		int lastIndex = adapter.getCount() - 1 + 1;
            Log.d("onScroll", "lastIndex" +  lastIndex);          
            // 如果滚动到最后一项  
            // 最后一项可以看见代表着可以翻页了  
 
            if (scrollState == SCROLL_STATE_IDLE &&  this.lastVisibleIndex == lastIndex  ) { 
            	Log.i("LOADMORE","loading...");
               
            	loadMore();
                
            }
        }

	        
	    
}
