/*
 * Lists product categories of one kind, chosen by the "belong" intent extra, and lets the user
 * add, edit or search them. loadTypes posts userid, belong, userrole and an optional typename to
 * getProductType.ashx through sendRequest, with ProductTypeResponseHandler receiving the reply.
 * bindTypes turns a reply made of an id row and a name row into maps and binds a SimpleAdapter.
 * showTypeDialog builds an add or edit dialog from the dialogMode and dialogText fields. The
 * search box feeds searchText, which stays in effect for later loads.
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
import android.widget.AbsListView.OnScrollListener;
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

public class ProductType extends Activity implements OnScrollListener  {
	/**
	 * Because the field is static, one client is shared by every instance of this activity.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient(); 
	ListView listView;
	EditText searchEditText;
	private int[] itemViewIds;
	SegmentedRadioGroup categoryGroup;
	
	private int pageSize;
	private int pageIndex;
	private int visibleItemCount;
	private int lastVisibleIndex = 0;
	/**
	 * Holds the number of ids in the reply most recently bound.
	 */
	private int typeCount;
	String searchText;
    String requestAction;
    String belong;
    String userId;
    String userRole;
    ArrayList typeList;
    SimpleAdapter typeAdapter;
    ProgressDialog progressDialog;
   private String staffId;
    String selectedId;
    String dialogText;
    Toast toast;
    /**
     * Holds "add" or "edit" and selects which buttons showTypeDialog builds. dialogText prefills
     * the name field.
     */
    String dialogMode;
    int selectedPosition;
	public ProductType() { 
		super();
	} 
	/**
	 * Resolves a string resource by name in package CommonUtils.packageName. A name with no matching
	 * resource makes getString throw Resources.NotFoundException.
	 */
	private String getStringByName(String name){ 
		return (getString(this.getResources().getIdentifier(name, "string", CommonUtils.packageName))); 
	}
	
	final void showTypeDialog() {
		// Only "product", "color", "size" and "cost" map to a resource name. The title joins the
		// strings for dialogMode and that name, such as "add" plus "Color".
		String name = "";
	   if ( "product".equals( belong)){
		   name = "CategoryOne";
	   }else if ( "color".equals(belong)){
	       name = "Color";
	   }else if ( "size".equals(belong)){
		   name = "Size";
	   }else if ( "cost".equals(belong)){
		   name = "AccountCategory";  
	   }
	   Log.i("showform", "belong="+belong+"thename="+name);
	   String title=getStringByName(dialogMode)+ getStringByName(name);
	   Log.i("showform", "12");
	   LayoutInflater factory = LayoutInflater.from(this);
	    
	   // The view is inflated with no parent and becomes the dialog's content, with its field
	   // prefilled from dialogText.
	   final View textEntryView = factory.inflate(R.layout.add_type, null);
	   EditText nameEdit = (EditText)textEntryView.findViewById(R.id.txtName);
	   Log.i("showform", "13");
	   nameEdit.setText(dialogText , TextView.BufferType.EDITABLE);
	   
		Dialog dialog;
		// Edit mode gets three buttons; add mode gets only add and cancel.
		if ( dialogMode == "edit") {
			dialog= new AlertDialog.Builder(this )
				
		   .setTitle(title)
		   .setView(textEntryView )
		   .setNegativeButton(R.string.Delete, new ProductTypeConfirmDialogListener(this))
		   .setPositiveButton(R.string.edit, new ProductTypeDeleteDialogListener(this))
		   .setNeutralButton(R.string.cancel, new ProductTypeEditDialogListener(this))
		   .create() ;
		}
		else {
			dialog=new AlertDialog.Builder(this )
					
					   .setTitle(title)
					   .setView(textEntryView ) 
					   .setPositiveButton(R.string.add, new ProductTypeNameDialogListener(this))
					   .setNeutralButton(R.string.cancel, new ProductTypeListDialogListener(this))
					   .create() ;
		}
	   // A ColorDrawable with color 0 makes the window background transparent.
	   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	   
	   dialog.show();
	   Log.i("DialogInterface.BUTTON_POSITIVE",AlertDialog.BUTTON_POSITIVE+"");
	   ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ProductTypeSaveClickListener(this,nameEdit,dialog));
	   ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ProductTypeDeleteClickListener(this,  dialog));

	   
	}

	//以新增模式打开类别对话框
	static void showAddDialog(ProductType type) {
		// Clears dialogText so the add form opens empty.
		type.dialogMode="add";
		type.dialogText="";
		type.showTypeDialog();
	}
	
	final void loadTypes(String belong)
	{
		SharedPreferences userSettings = getSharedPreferences("user_info",0);
		RequestParams params=new RequestParams();
		// userId and userRole come from the fields set in onCreate. typename is sent only when a
		// search text exists.
		params.put("userid", userId);
		params.put("belong", belong);
		params.put("userrole", userRole);
		if (searchText != null && searchText.length() > 0)
			params.put("typename", searchText);
		requestAction="getlist";
		String server = userSettings.getString("server", getString(R.string.weburl));
		String postUrl=server + "httpbusiness/jxc/getProductType.ashx";
		 sendRequest(params,postUrl);
	}

	//搜索框不为空时去掉特殊字符后重新加载
	static void searchTypes(ProductType type) {
		// An empty box does nothing. Otherwise quotes, hyphens and ampersands are removed, so
		// "a-b's" becomes "abs".
		if (!type.searchEditText.getText().toString().equals("")) {
			type.searchText=type.searchEditText.getText().toString().replace("'", "").replace("-", "").replace("&", "");
			type.loadTypes(type.belong);
		}
	}

	final void bindTypes(String json)
	{
		// Row 0 holds the ids and row 1 the names, matched by index. For example, "1,2|Red,Blue"
		// yields {Id=1, typeName=Red} and {Id=2, typeName=Blue}. A reply needs at least two rows
		// and at least as many names as ids.
		if ( typeList!=null) { typeList.clear();}
		else{typeList = new ArrayList(); }
		String[] rows=json.split("\\|");
		String[] ids=rows[0].split("\\,");
		String[] typeNames=rows[1].split("\\,"); 
		typeCount=ids.length;
		 
		String[] keys={"Id","typeName"};
			for (int i = 0; i < ids.length; i++) {
				HashMap map = new HashMap();    
				map.put("Id", ids[i]);    
				map.put("typeName", typeNames[i]);   
				typeList.add(map);
			}
		Log.d("aa","22");		
		itemViewIds = new int[2];  
		int id;  
		String packName = CommonUtils.packageName;  
		for (int m = 0; m < itemViewIds.length; m++) {  
			// View ids are resolved by key name in CommonUtils.packageName. The list view and
			// adapter are rebuilt on every call.
			id = getResources().getIdentifier(keys[m], "id", packName);   
			itemViewIds[m] = id;
		}
		Log.d("aa","33");
		listView=(ListView)findViewById(R.id.listView); 
		// A cache color hint of 0 avoids the opaque fill drawn while scrolling over a transparent
		// background.
		listView.setCacheColorHint(0); 
		typeAdapter=new SimpleAdapter(this,typeList,R.layout.product_type_item,keys, itemViewIds);
			 listView.setAdapter(typeAdapter);
			 listView.setOnItemClickListener(new ProductTypeItemClickListener(this)) ;
			 listView.setOnScrollListener(this);
	}
	  public final void sendRequest(RequestParams params,String postUrl) {
		  CommonUtils util=new CommonUtils();

		  if( !util.isNetworkAvailable(getApplicationContext()) )
		  { 
			  Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();    
		  }
		  else {
			   // Requests go out as POST. When offline, only a toast is shown.
			   httpClient.post(postUrl,params,new ProductTypeResponseHandler(this)); 
		  }

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        Log.d("onActivityResult", "onActivityResult"+requestCode);
        
        if(data == null) {
            return;
        }
        
        if(resultCode == Activity.RESULT_OK) {
	        switch(requestCode) {
	        
		        case 1:{
		        	Bundle extras = data.getExtras();
		        	// Expects extras carrying "sql". A non-empty value is bound directly as a
		        	// reply with a leading space, so the first id starts with " ". An empty value
		        	// reloads from the server.
		        	String sql = extras.getString("sql");
		        	if (sql.length()>0){
		        		this.bindTypes(" "+sql);
		        	}
		        	else{
		        		loadTypes(belong);	
		        	}
		        	Log.d("sql=", sql+"");
		        
		        }
	        }
        }
	}
	/** Called when the activity is first created. */
	  @Override
	  protected  void onCreate(Bundle savedInstanceState) {
		  
			Log.d("aa","00");
			
		    super.onCreate(savedInstanceState);
		    SharedPreferences userSettings = getSharedPreferences("user_info",0);
		    userRole = userSettings.getString("userrole", "0");
		    staffId = userSettings.getString("staffid", "0");
		    userId = userSettings.getString("userid", "0");
		    this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.product_type);
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_add_edit_search);

			// These paging values are set, but scrolling in this class only writes a log.
			pageSize=20;
			pageIndex=0;
			Log.d("aa","01");
			categoryGroup=(SegmentedRadioGroup)findViewById(R.id.segmentCategory);
			dialogText="";
		    
		    Bundle extras = getIntent().getExtras(); 
	        if (extras != null) { 
		  		 belong= extras.getString("belong"); 
		    }  
	        // One toast is created up front for reuse.
	        toast=Toast.makeText(this, "", Toast.LENGTH_SHORT); 
	        categoryGroup.setOnCheckedChangeListener(new ProductTypeCheckedChangeListener(this));
			// Runs before searchEditText is assigned, which is fine because loadTypes reads only
			// searchText.
			loadTypes(belong);
			searchEditText=(EditText)findViewById(R.id.SearchEditText);
			Button returnButton=(Button)findViewById(R.id.returnButton); 
			returnButton.setOnClickListener(new ProductTypeFinishListener(this));  
			
			
			Button addButton=(Button)findViewById(R.id.addButton); 
			addButton.setOnClickListener(new ProductTypeAddListener(this));
			Button searchButton=(Button)findViewById(R.id.searchButton); 
			searchButton.setOnClickListener(new ProductTypeActionListener(this));
		  }	 
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  Log.i("i","onDestroy");
		  }
	  @Override
	  protected  void onResume() {  
		    super.onResume();  
		    Log.d("view will appear", "view will appear");
		  }
		
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		  this.visibleItemCount=visibleItemCount;
	      this.lastVisibleIndex=firstVisibleItem+visibleItemCount; 
     
     Log.d("onScroll", "visibleLastIndex"+lastVisibleIndex+"");
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Subtracting one and adding one leaves the adapter count. Reaching it while idle only
		// writes a log.
		int lastIndex=typeAdapter.getCount()-1+1;
		 Log.d("onScroll", "lastIndex"+lastIndex+"");
	      if(scrollState==OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex==lastIndex){
	          Log.i("LOADMORE","loading...");
		  }
    }
	}
