/*
 * Drives a product form that adds, edits, searches for or deletes one product through an HTTP
 * server and keeps up to five local pictures per product. onCreate reads the user id, role and
 * server base URL from the user_info preferences and the mode, flag and Id from the launching
 * intent, binds the widgets, then asks the server for first-level categories. Requests share one
 * static AsyncHttpClient, and many methods are package-level so helper classes built around this
 * activity can call them. Pictures live both as files in the pictures folder of external storage
 * and as Images rows keyed by product id, where pid 0 marks pictures not yet tied to a product.
 * onResume re-reads those rows to fill the five image buttons, and lastRequest records the latest
 * request or launched screen so onActivityResult knows how to read a returned result.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.KeyLabelItem;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImagePlayLocalActivity;
import com.welverex.data.InvoicingDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddProduct extends Activity{
	/**
	 * Both spinners hold KeyLabelItem adapters built by parseTypeList; save and showAddDialog cast
	 * the selected item to KeyLabelItem, so an adapter must be set before those run.
	 */
	Spinner categoryOneSpinner;
	Spinner categoryTwoSpinner;
	
	ProgressDialog progressDialog;
	 
	 EditText barcodeEdit;
	 EditText nameEdit;
	 EditText parameterEdit;
	 EditText purchasePriceEdit;
	 EditText sellPriceEdit;
	 EditText wholeSalePriceEdit;
	 EditText initialStockEdit;
	 EditText currentStockEdit;
	 EditText minStockEdit;
	 EditText maxStockEdit;
	 EditText unitEdit;
	 EditText remarkEdit;
	 EditText specificationEdit;
	 /**
	  * Rebound to a new dialog field each time showAddDialog runs; saveCategory reads it, so it is
	  * only meaningful after a category dialog has been shown.
	  */
	 EditText typeNameEdit;
	   
	 private String userRole;
	 String userId;
	 String serverUrl;
	 
     /**
      * Second-level key remembered so that loadCategoryTwoTypes can reselect it when the second
      * list arrives after the product data; set by showProduct and by a chosen product.
      */
     String pendingTypeTwo;
     
	 /**
	  * onCreate starts this at 0, and loadProduct sends its request only when the value is 1.
	  */
	 int productLoadState;
     
    /**
     * Static, so every instance shares one client; postRequest sets a 20000 ms timeout on it
     * before each post, and getRequest uses whatever timeout the client holds.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
   	
   	/**
   	 * Holds the kind of the latest request or launched screen, such as gettypeone, ChoseProduct or
   	 * scanBarcode; onActivityResult branches on it instead of on the request code.
   	 */
   	String lastRequest;
     private String entryFlag;
     /**
      * Taken from the intent extra Id and may be null in add mode; getPictureNames and
      * startCropActivity use "0" in that case, and deleteUnsavedPictures overwrites it with "0".
      */
     String productId;
	 /**
	  * Comes from the intent extra mode; besides steering save and onCreate, it is sent as the
	  * server mode parameter and used as a string resource name for the title.
	  */
	 private String editMode;
	 /**
	  * Maps category keys to labels across every list parseTypeList has read; for a key seen twice
	  * the first label is kept.
	  */
	 private HashMap typeNameMap;
	
     
	 /**
	  * Rebuilt from the database in onResume and refilled by downloadPictures; save uploads only
	  * the entries not also in existingPictureNames.
	  */
	 ArrayList pictureNames;
	 /**
	  * Names that downloadPictures received from the server; this class only ever appends to it,
	  * so such pictures are never sent again by save.
	  */
	 private ArrayList existingPictureNames;
	 
	/**
	 * Posts userid and belong=product to the product type handler under serverUrl; lastRequest is
	 * set first so it names this request while the reply is pending.
	 */
	final void loadCategoryOneTypes() { // 从服务器加载产品一级目录
		Log.i("tag", "gettypeone");
		Log.i("userid", userId);
		
		lastRequest="gettypeone";
		RequestParams params = new RequestParams();
		
		 	params.put("userid", userId);
		 	params.put("belong", "product");
		
	   	String postUrl=this.serverUrl+"httpbusiness/jxc/getProductType.ashx";
	   	Log.i("postUrl",postUrl);
	   	postRequest(params,postUrl);
	  }  
	
	/**
	 * Scans the adapter in order and selects the first item whose key equals code ignoring case,
	 * e.g. keys 0, 12, 15 and code "15" select position 2; a null or empty code, a null spinner or
	 * no match leaves the selection as it was.
	 */
	private static void selectSpinnerItem(Spinner spinner,String code) {
		Log.i("value=",code+"");
		if(code!=null&&(!("".equals(code)))&&code.length() > 0&& spinner!=null) {
		    ArrayAdapter<KeyLabelItem> adapter = (ArrayAdapter<KeyLabelItem>) spinner.getAdapter();
		    for(int i=0; i<adapter.getCount(); i++) {
		        Log.i("get value=",adapter.getItem(i).getKey()+"");		    	
		        if(adapter.getItem(i).getKey().equalsIgnoreCase(code)) {
		            spinner.setSelection(i);
		            return;
		        }
		    }
		}
	}
    
/**
 * Unlike getRequest, the result of the network check does not stop the post; any exception thrown
 * while starting the post is only logged.
 */
private void postRequest(RequestParams params,String urlString) {
		
		CommonUtils cu=new CommonUtils();
		cu.isNetworkAvailable(getApplicationContext());
		
		try{
			httpClient.setTimeout(20000);
		    httpClient.post(urlString, params, new AddProductSaveResponseHandler(this));
		  }
		  catch(Exception e)
		  {
			  Log.d("onFinish",e.getMessage());
		  }
	}

   /**
    * delete() passes this one listener to both its Yes and No buttons.
    */
   DialogInterface.OnClickListener onClickListener=new AddProductOkListener(this);
   
   /**
    * Posts userid, the product id and table=product to the delete handler; lastRequest becomes
    * delete before sending.
    */
   final void deleteProduct() {
	   lastRequest="delete";
	   RequestParams params = new RequestParams();
	   params.put("userid", userId);
	   params.put("id", productId);
	   params.put("table", "product");
	   String postUrl=this.serverUrl+"httpbusiness/deleteData.ashx";
	   Log.i("postUrl",postUrl);
	   postRequest(params,postUrl);
   }
   
   /**
    * Writes the bitmap as a quality-100 JPEG to pictures/<name>, first creating the folder and
    * removing any older file of that name, then records the picture in Images under the current
    * productId.
    */
   final void savePictureToSdCard(Bitmap bitmap,String pictureName) {
	   String pathString=Environment.getExternalStorageDirectory()+"/pictures/"+pictureName;
	   Log.i("ToSDCard",pathString);
	   new File(Environment.getExternalStorageDirectory()+"/pictures").mkdirs();
	   File file=new File(pathString);
	   if(file.exists()){
		   Log.i("deletefile","deletefile:"+pathString);
		   file.delete();
	   }
	   try {
		   FileOutputStream stream=new FileOutputStream(pathString);
		   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		   stream.close();
	   } catch (FileNotFoundException e) {
		   e.printStackTrace();
	   } catch (IOException e) {
		   e.printStackTrace();
	   }
	   // The Images row is inserted even when writing the file failed, since those exceptions are
	   // only printed; sqlEscapeString quotes the name, and tag 0, dataFrom 2 and flag 1 match the
	   // rows downloadPictures inserts.
	   if(InvoicingDatabase.executeSql("INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('"+productId+"',"+DatabaseUtils.sqlEscapeString(pictureName)+",'0','2','1')")){
		   Log.i("save pictures success","save pictures success");
	   }
   }
   
   /**
    * Key "0" is the placeholder item, so instead of a server call it rebuilds the second spinner
    * locally with the single select item; real keys go out as a GET through getRequest, while
    * first-level types use a POST.
    */
   final void requestCategoryTwoTypes(String typeOneId) {
	   Log.i("tag", "gettypetwo");
	   lastRequest="gettypetwo";
	   Log.i("pid", typeOneId);
	   if(!"0".equals(typeOneId)){
		   RequestParams params = new RequestParams();
		   params.put("userid", userId);
		   params.put("pid", typeOneId);
		   params.put("function", "getType2");
		   getRequest(params,this.serverUrl+"httpbusiness/jxc/getProductTypeTwo.ashx");
	   }
	   else
		   loadCategoryTwoTypes("0,|select,");
   }
   
   /**
    * Formats the current time, parses it back, adds zero days and formats again, so the result is
    * the current time as yyyy-MM-dd kk:mm:ss; if the parse fails, currentTime still holds the Date
    * made at the start, so the output is still the current time.
    */
   static String getCurrentTime()
   {
       Date currentTime = new Date();
       Calendar c = Calendar.getInstance();
       String currentDate=(String) DateFormat.format("yyyy-MM-dd kk:mm:ss", new java.util.Date()).toString();
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
       try {
           currentTime = sdf.parse(currentDate);
       } catch (Exception e) {
       }
       c.setTime(currentTime);
       c.add(Calendar.DAY_OF_YEAR, 0);
       java.util.Date sellDate = c.getTime();
       String sellDateString = (String) DateFormat.format("yyyy-MM-dd kk:mm:ss", sellDate).toString();
       return sellDateString;
   }
	  
	  /**
	   * Resolves key as the name of a string resource in the package named by R.string.packname; a
	   * null key is read as add, and any failed lookup, such as an unknown name whose identifier
	   * is 0, yields an empty string.
	   */
	  private String getLocalizedString(String key) {
		  if (key==null) key="add";
		    String packageName = getString(R.string.packname);
		    String s="";
		    try{
		    	s= getString(getResources().getIdentifier(key, "string", packageName));
		    }
		    catch(Exception ex){}
		    return s ;
	}
	 
  
	/**
	 * When the network check fails it shows a toast and sends nothing; otherwise it issues a GET
	 * whose reply goes to the load handler, while posts use the save handler.
	 */
	final void getRequest(RequestParams params,String urlString) {
			
			CommonUtils cu=new CommonUtils();
			if (!cu.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), this.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			} else {
				httpClient.get(urlString, params, new AddProductLoadResponseHandler(this));
			}
		}
	
	/**
	 * typeString is the keys|labels text parseTypeList reads; the item-selected listener is
	 * attached after the adapter is set.
	 */
	final void showCategoryOneTypes(String typeString) {
		ArrayAdapter<KeyLabelItem> adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,this.parseTypeList(typeString));
		categoryOneSpinner.setAdapter(adapter);
		categoryOneSpinner.setOnItemSelectedListener(new AddProductSpinnerListener(this));
	}
	
	/**
	 * Returns image names in cursor order as a new list, which shadows the field of the same name;
	 * before reading, every pid 0 row is moved to the current product, so pictures taken before an
	 * id was known become attached to it.
	 */
	final ArrayList getPictureNames(){//load product picture names from database
	    ArrayList pictureNames = new ArrayList();
	    String pidString="0";
	    if(productId!=null)
	    	pidString=productId;
	    
	    Log.i("pidString",pidString);
	    // With a null productId both this update and the select below use 0, so the update changes
	    // nothing and the unsaved pictures are returned.
	    InvoicingDatabase.executeSql("update Images set pid="+pidString+" where pid=0");//update image`s pid
        String sql = "select imageName " + " from Images where pid="+pidString;

		Cursor cursor = InvoicingDatabase.queryWithArgs(sql, null);
		
		while (cursor.moveToNext()) {
			pictureNames.add(cursor.getString(0));				
			}
		cursor.close();
		
		return pictureNames;
	}
   /**
    * For CategoryTwo the first spinner must have a key other than "0", otherwise a toast is shown
    * and no dialog opens. The title is stored in pendingCategory for saveCategory, and the dialog
    * reuses the set_server_url layout's text field for the new name.
    */
   private void showAddDialog(String title){
	   
	   if("CategoryTwo".equals(title))
		   if("0".equals(((KeyLabelItem)categoryOneSpinner.getSelectedItem()).getKey())){
			   Toast.makeText(getApplicationContext(), getString(R.string.PleaseSelect)+getString(R.string.space)+getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
			   return;
		   }
	   
		pendingCategory=title;
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.set_server_url, null);
		typeNameEdit = (EditText) textEntryView.findViewById(R.id.EditTextServerURL);
		
		AlertDialog dialog=new AlertDialog.Builder(this)
		.setTitle(getString(R.string.Add)+" "+getLocalizedString(title))
		.setView(textEntryView)

		.setPositiveButton(R.string.OK,	new AddProductNoOpDialogListener(this)).create();

		// Dialog buttons exist only after show(), so their click listeners are replaced here;
		// replacing the positive button's listener means a click no longer dismisses the dialog by
		// itself.
		dialog.show();
	    
		((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AddProductSaveDialogListener(this,dialog));
		((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new AddProductCancelListener(this,dialog));

	}  

	   
	   
	  /**
	   * Holds CategoryOne, CategoryTwo or the empty string set in onCreate; saveCategory picks the
	   * target table from it and also copies it into lastRequest.
	   */
	  String pendingCategory;
	  
	   /**
	    * Opens the crop screen with request code 1 and productid "0" when no id is known; with
	    * lastRequest at getphoto, onActivityResult treats the result through its non-ChoseProduct
	    * branch.
	    */
	   private void startCropActivity() {
		   Log.i("getPhoto","getPhoto");
		   lastRequest="getphoto";
			
		    Intent intent = new Intent();
		    intent.setClass(this, CropImageActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("mode", "photo");
		    if(productId==null){
		    	bundle.putString("productid", "0");		    	
		    }
		    else{
		    	bundle.putString("productid", productId);
		    }
			
		    intent.putExtras(bundle);
		    startActivityForResult(intent,1); 
		}
	
	/**
	 * The parameter holds keys|labels text such as "0,|select,", not a single id; pendingTypeTwo
	 * is reselected because the product data may have named it before this list arrived.
	 */
	final void loadCategoryTwoTypes(String typeoneId){ // 产品二级目录

		ArrayAdapter<KeyLabelItem> adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,this.parseTypeList(typeoneId));//将可选内容与ArrayAdapter连接起来
		categoryTwoSpinner.setAdapter(adapter);//将adapter 添加到spinner中
		
		if(pendingTypeTwo!=null)
			AddProduct.selectSpinnerItem(categoryTwoSpinner, pendingTypeTwo);
		
	}
   
   /**
    * Asks for confirmation; both buttons share onClickListener, which receives which button was
    * pressed.
    */
   final void delete() {

		new AlertDialog.Builder(this)
                .setMessage("Are you sure to delete?")
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener)
                .show();
	}

   /**
    * Reads "k1,k2|l1,l2" into KeyLabelItem pairs and records them in typeNameMap; text with no
    * "|", or with "|" first, becomes the single placeholder. Example: "0,|select," splits into
    * "0," and "select,", and since split drops trailing empty strings that gives keys [0] and
    * labels [select]. If there are fewer labels than keys, the index error is caught and the items
    * added so far are returned.
    */
   final List parseTypeList(String json) {
		if(json.indexOf("|")<=0)
		{
			json="0,|select,";// no entries: fall back to a single "select" item
		}
        List list = new ArrayList();

		if (json.indexOf("|")>=0) {// keys and labels separated by |
			try {
				String[] kv=json.split("\\|"); 
				String []k = kv[0].split("\\,");
				String [] v =kv[1].split("\\,");
				for (int i=0;i<k.length;i++){
					
					if(! typeNameMap.containsKey(k[i]))
						typeNameMap.put(k[i],v[i]);
					
					list.add(new KeyLabelItem(k[i], v[i]));
				}
				
				return list;
			} catch (Exception e) {
				Log.d("json error", e.getMessage());
			}
		}
	    return list;
	}
   
   /**
    * Sets productId to "0" for the rest of this activity's life, then, for each pid 0 picture
    * whose file exists, runs the delete of all pid 0 rows and removes the file; rows whose files
    * are already gone stay when no file exists.
    */
   final void deleteUnsavedPictures() {
	   productId="0";
	   ArrayList names=getPictureNames();
	   for(int i=0;i<names.size();i++){
		   File file=new File(Environment.getExternalStorageDirectory()+"/pictures/"+(String)names.get(i));
		   if(file.exists()){
			   Log.i("delete file",(String)names.get(i));
			   if(InvoicingDatabase.executeSql("delete from  Images where pid=0")){
				   Log.i("delete pictures success","delete pictures success");
			   }
			   file.delete();
		   }
	   }
   }
   
   // product fields separated by commas, picture names after "$$"
   final void showProduct(String data) {
	   Log.i("showdata","showdata");
	   if(data.indexOf(",")>=0){
		   String[] parts=data.split("\\$\\$");
		   Log.i("arrs.length",parts.length+"");
		   String[] fields=parts[0].split("\\,");
		   // Stored before selecting, because the second spinner may still hold an older list and
		   // loadCategoryTwoTypes reselects it when the new one arrives.
		   pendingTypeTwo=fields[2];
		   Log.i("arr.length",fields.length+" arr[1]"+fields[1]);
		   Log.i("arr=",Arrays.toString(fields));
		   try{
			   selectSpinnerItem(categoryOneSpinner,fields[1]);
			   selectSpinnerItem(categoryTwoSpinner,fields[2]);
			   nameEdit.setText(fields[5]);
			   barcodeEdit.setText(fields[6]);
			   specificationEdit.setText(fields[7]);
			   purchasePriceEdit.setText(fields[8]);
			   sellPriceEdit.setText(fields[9]);
			   wholeSalePriceEdit.setText(fields[10]);
			   initialStockEdit.setText(fields[11]);
			   currentStockEdit.setText(fields[12]);
			   minStockEdit.setText(fields[13]);
			   maxStockEdit.setText(fields[14]);
			   unitEdit.setText(fields[15]);
			   remarkEdit.setText(fields[16]);
			   parameterEdit.setText(fields[17]);
		   }
		   catch(Exception e){}
		   // Pictures are fetched only when a part follows "$$"; text with no comma is ignored
		   // entirely.
		   if(parts.length>1)
			   downloadPictures(parts[1]);
	   }
   }
   
   /**
    * Accepts only a bare file name with no slash or backslash and not . or .., so e.g. a.jpg
    * passes while x/a.jpg fails; this keeps each name a single segment of both the download URL
    * and the pictures folder path.
    */
   private static boolean isPictureFileName(String name) {
	   return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
			   && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
   }
   
   /**
    * Moves every pid 0 picture row to the current productId, so it is only useful once that id is
    * known.
    */
   final void updatePicturesProductId() {
	   InvoicingDatabase.executeSql("update  Images set pid="+productId+" where pid=0");
   }
   
   /**
    * Fetches the product record by Id from the getData handler as a GET, and only when
    * productLoadState is 1.
    */
   final void loadProduct() {
	   if(productLoadState==1){
		   lastRequest="getproduct";
		   RequestParams params = new RequestParams();
		   params.put("userid", userId);
		   params.put("Id", productId);
		   params.put("table", "product");
		   getRequest(params,this.serverUrl+"httpbusiness/jxc/getData.ashx");
	   }
   }
   
   /**
    * An empty name does nothing. The server URL and user id are read from preferences again here,
    * with R.string.weburl as the server default, while other requests use the fields set in
    * onCreate. The record is JSON text ending in "|" with typeName inserted as typed; if
    * pendingCategory matches neither value, an empty tableData is still posted.
    */
   final void saveCategory() {
	   String typeName=typeNameEdit.getText().toString();
	   if(typeName!=null&&typeName.length()!=0){
		   SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		   String server=sharedPreferences.getString("server", getString(R.string.weburl));
		   RequestParams params = new RequestParams();
		   String uid=sharedPreferences.getString("userid","0");
		   String addTime=getCurrentTime();
		   params.put("userid", uid);
		   params.put("mode", "add");
		   String tableData="";
		   if("CategoryOne".equals(pendingCategory)){
			   tableData="{\"typename\":\""+typeName+"\",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"product\",\"datafrom\":2,\"addtime\":\""+addTime+"\",\"flag\":1,\"userid\":"+uid+"}|";
			   params.put("table", "productType");
			   params.put("tableData", tableData);
		   }
		   else if("CategoryTwo".equals(pendingCategory)){
			   Log.i("typeOneSpinner.getSelectedItem().toString()", ""+categoryOneSpinner.getSelectedItem());
			   String selectedText=categoryOneSpinner.getSelectedItem().toString();
			   String typeOneId=((KeyLabelItem)categoryOneSpinner.getSelectedItem()).getKey();
			   if("0".equals(selectedText)){
				   Toast.makeText(getApplicationContext(), getString(R.string.PleaseSelect)+getString(R.string.space)+getString(R.string.CategoryOne), Toast.LENGTH_LONG).show();
				   return;
			   }
			   tableData="{\"typename\":\""+typeName+"\",\"id\":0,\"serverid\":0,\"datafrom\":2,\"pid\":"+typeOneId+",\"flag\":1,\"userid\":"+uid+"}|";
			   params.put("table", "productTypeTwo");
			   params.put("tableData", tableData);
		   }
		   Log.i("tableData", tableData);
		   String postUrl=server+"httpbusiness/AddData.ashx";
		   lastRequest=pendingCategory;
		   postRequest(params,postUrl);
	   }
   }
   
   /**
    * Only the first five indexes are considered, and only names passing isPictureFileName; index i
    * pairs with ImageButtoni, so a skipped name leaves its button slot as it was.
    */
   final void downloadPictures(String imgString){
	    Log.i("download",imgString);
    	String [] imgNames = imgString.split("\\,");
    	Log.i("arrImages。length",imgNames.length+"");
    	
    	// Cleared first so that the list reflects the server's names instead of the ones read from
    	// the database.
    	pictureNames.clear();
    	
    	for (int i=0;i<imgNames.length;i++){
    		if(i<5 && isPictureFileName(imgNames[i])){
    			String pictureName=imgNames[i];
    			
    			pictureNames.add(pictureName);
        		existingPictureNames.add(pictureName);
        		
    			String urlString=this.serverUrl+"picture/invoicing/"+this.userId+"/thumbnail/"+pictureName;
    			
    	        String pathString=Environment.getExternalStorageDirectory()+"/pictures/"+pictureName;
    	        
    	        int buttonId=this.getResources().getIdentifier("ImageButton"+i,"id",CommonUtils.packageName);
        		ImageButton imageButton=(ImageButton)this.findViewById(buttonId);
        		
    	        // A missing file is fetched by ImageDownloadTask straight into the button; no
    	        // Images row is written on this path.
    	        if(! new File(pathString).exists() ){//if file not exist download it
        			
            		Log.i("download urlString", urlString);
               	 	new ImageDownloadTask(this,(ImageButton)this.findViewById(buttonId)).execute(urlString);//download image
        		}
        		else{
        			Log.i("file exists","file exists");
        			Bitmap bitmap = BitmapFactory.decodeFile(pathString);
        			imageButton.setImageBitmap(bitmap);
        			
        			
        			
        			String sql = "select count(*) as num from Images where pid="+this.productId+" and imageName="+DatabaseUtils.sqlEscapeString(pictureName);
        			
        			// The count comes back as text and is compared to "0", so a row is inserted
        			// only when this product has no row with this name.
        			if("0".equals(InvoicingDatabase.queryFirstInt(sql))){
            			Log.i("insert","insert database");
        				String insertSql = "INSERT INTO " + " Images (pid,imageName,tag,dataFrom,flag) "+ 
        		                " VALUES ('" + this.productId
        		                + "'," + DatabaseUtils.sqlEscapeString(pictureName)
        		                + ",'0','2','1')";
						if(InvoicingDatabase.executeSql(insertSql)){
		        			Log.i("save pictures success","save pictures success");    							
						}
        			}
        		}
    		}
    		
    	}
   }
   
   /**
    * In find mode it builds a filter of " and ..." clauses from the non-empty inputs, returns it
    * as the sql extra and finishes. Otherwise the inputs are checked in order, first category,
    * second category, purchase price, sell price, name, barcode, then the stock fields, and the
    * first failing check shows a toast and stops. Only when all pass is the product posted.
    */
   final void save() {
		String typeone = ((KeyLabelItem)categoryOneSpinner.getSelectedItem()).getKey();
		String typetwo = ((KeyLabelItem)categoryTwoSpinner.getSelectedItem()).getKey();
		
		// A key such as "5-12" is reduced to "12"; a leading "-" at index 0 is kept as it is.
		if(typetwo.indexOf("-")>0)
			typetwo = typetwo.split("-")[1];
		
		String barcode = barcodeEdit.getText().toString();
		String productName = nameEdit.getText().toString();
		String specification = specificationEdit.getText().toString();
		String price = purchasePriceEdit.getText().toString();
		String sellPrice = sellPriceEdit.getText().toString();
		String wholeSalePrice = wholeSalePriceEdit.getText().toString();
		String unit = unitEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		String parameter = parameterEdit.getText().toString();
		String initialStock=initialStockEdit.getText().toString();
		String currentStock=currentStockEdit.getText().toString();
		String minStock=minStockEdit.getText().toString();
		String maxStock=maxStockEdit.getText().toString();
		
		// Blank wholesale price and stock fields become "0" because they are written unquoted as
		// numbers in the JSON below.
		if("".equals(wholeSalePrice))
			wholeSalePrice="0";
		if("".equals(initialStock))
			initialStock="0";
		if("".equals(currentStock))
			currentStock="0";
		if("".equals(minStock))
			minStock="0";		
		if("".equals(maxStock))
			maxStock="0";
		
		if ("find".equals(editMode)) {//search product
			Intent result = getIntent();
			StringBuilder stringBuilder=new StringBuilder("");
			
			if(!"0".equals(typeone)&&typeone!=null)
				stringBuilder.append(" and typeone='"+typeone+"'");
			
			if(!"0".equals(typetwo)&&typetwo!=null)
				stringBuilder.append(" and typetwo='"+typetwo+"'");
			
			if (!"".equals(barcode))
				stringBuilder.append(" and barcode like '%"+barcode+"%'");
			
			if (!"".equals(productName))
				stringBuilder.append(" and productname like '%"+productName+"%'");
			
			if (!"".equals(unit))
				stringBuilder.append(" and unit='"+unit+"'");
			
			if (!"".equals(remark))
				stringBuilder.append(" and remark like '%"+remark+"%'");
			
			if (!"".equals(parameter))
				stringBuilder.append(" and parameter like '%"+parameter+"%'");
			
			Bundle extras=new Bundle();
			extras.putString("sql",stringBuilder.toString());
			result.putExtras(extras);
			setResult(RESULT_OK, result);
			finish();
		} else {
			if (("0").equals(typeone)||"".equals(typeone)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.CategoryOne),
						Toast.LENGTH_LONG).show();
			} else if (("0").equals(typetwo)||"".equals(typetwo)) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.CategoryTwo),
						Toast.LENGTH_LONG).show();
			} 
			
			else {
				
				if ("".equals(price)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.PurchasePrice),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(sellPrice)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.SellPrice),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(productName)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Name),
							Toast.LENGTH_LONG).show();
				}
				else if ("".equals(barcode)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Barcode),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(wholeSalePrice)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.WholeSalePrice),
							Toast.LENGTH_LONG).show();
				} else if ("".equals(initialStock)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.InitialStock),
							Toast.LENGTH_LONG).show();
				}					
				else if ("".equals(currentStock)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.CurrentStock),
							Toast.LENGTH_LONG).show();
				}
			
				else if ("".equals(maxStock)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.MaxStock),
							Toast.LENGTH_LONG).show();
				}
				else if ("".equals(minStock)) {
					Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.MinStock),
							Toast.LENGTH_LONG).show();
				}
				else {
					// The add time uses HH, so hours run 00 to 23.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String addTimeText=formatter.format(new Date()).toString();
							
					RequestParams params = new RequestParams();
					String pathString;
					
					// Only pictures not received from the server and still on disk are attached,
					// as file<i> with i their index in pictureNames, so the numbers can skip; a
					// FileNotFoundException ends the loop without notice.
					try {
						for ( int i=0;i<pictureNames.size();i++ ) {
							if(!existingPictureNames.contains(pictureNames.get(i))){
								pathString=Environment.getExternalStorageDirectory()+"/pictures/"+pictureNames.get(i);
								
								File f = new File(pathString);
								if (f.exists()) {
									Log.i("post pathString", pathString);
									params.put("file" + (i),f);
								}
							}
						}
					} catch (FileNotFoundException e) {
					}
					
					// Numeric values are written unquoted, so their text must be numeric; when
					// productId is null in add mode, string concatenation writes the JSON literal
					// null for id and productid.
					String jsonString="{\"typethree\":0,\"remark\":\""+remark+"\",\"parameter\":\""+parameter+"\",\"initstock\":"+initialStock+",\"flag\":1,\"sellprice\":"+sellPrice+",\"barcode\":\""+barcode+"\",\"wholesaleprice\":"+wholeSalePrice+",\"maxstock\":"+maxStock+",\"addeditdel\":1,\"datafrom\":1,\"addtime\":\""+addTimeText+"\",\"currentstock\":"+currentStock+",\"typetwo\":"+typetwo+",\"minstock\":"+minStock+",\"id\":"+productId+",\"unitid\":\""+unit+"\",\"buyprice\":"+price+",\"productname\":\""+productName+"\",\"specification\":\""+specification+"\",\"productid\":"+productId+",\"typeone\":"+typeone+"}|";
					Log.i("strjsonString", jsonString);
					Log.i("mode", editMode);

					if (jsonString.length() > 10) {

						params.put("table", "product");
						params.put("userid", this.userId);
						params.put("role", "1");
						params.put("mode", editMode);
						params.put("tableData", jsonString);
						lastRequest = "adddata";
						String url = this.serverUrl+"httpBusiness/AddData.ashx";
						
						postRequest(params, url);
					} else
						Log.i("strjsonString", "strjsonString error");
				}
			}
		}

	}

	   /**
	    * Opens the online product list with request code 1; lastRequest makes onActivityResult
	    * copy the chosen product into the form.
	    */
	   public void ChoseProduct(View v) {
		   lastRequest="ChoseProduct";
		   Intent intent =new Intent(this,ProductListOnline.class);
			startActivityForResult(intent,1);
	    }
	   
	  
	   
	   /**
	    * The two add buttons share this handler and differ only by view id.
	    */
	   public void addCategory(View v) {	
		   lastRequest="addCategory";
		   switch(v.getId()) {
		   case R.id.addCategoryOneButton:
			   Log.i("ss","1 click");
		       showAddDialog("CategoryOne");
		       break;
		   case R.id.addCategoryTwoButton:
			   Log.i("ss","2 click");
		       showAddDialog("CategoryTwo");
		       break;
		   }
	    }
	   
	   /**
	    * Maps ImageButton0 to 4 to slots 0 to 4, with any other id left at 0. A slot holding a
	    * picture whose file exists opens the viewer with all names and that position; an empty
	    * slot or a missing file opens the crop screen instead.
	    */
	   public void addPhoto(View v) {	
		   int i=0;
		   switch(v.getId()) {
		   case R.id.ImageButton0:
		       i=0;		       
		       break;
		   case R.id.ImageButton1:
		       i=1;		       
		       break;
		   case R.id.ImageButton2:
		       i=2;		       
		       break;
		   case R.id.ImageButton3:
		       i=3;		       
		       break;
		   case R.id.ImageButton4:
		       i=4;		       
		       break;
		   }
		   
       Log.i("click", "click"+i);
       
	        	// Reading through getPictureNames also attaches pid 0 pictures to the current
	        	// product.
	        	ArrayList pictureNames=this.getPictureNames();
	        	
	        	if(i<pictureNames.size()){
	        		String pathString=Environment.getExternalStorageDirectory()+"/pictures/"+pictureNames.get(i);
	        		Log.i("click pathString", "pathString:"+pathString);
	        		File file=new File(pathString);
	        		if(file.exists()){
					    Intent intent = new Intent(this, ImagePlayLocalActivity.class);

						pictureNames=getPictureNames();
						if(pictureNames.size()>0){
						intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								(String[]) pictureNames.toArray(new String[pictureNames.size()]));
						intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", i);
					    startActivityForResult(intent, 1);
						}
	        		}
	        		else
	        			startCropActivity();
	        	}
	        	else{
	        		startCropActivity();
	        	}
	        	
	      
	   }         
        
       
	   
	   
	    /**
	     * Branches on lastRequest rather than requestCode. After ChoseProduct, an OK result copies
	     * the categories, barcode, name, price and unit, and any exception, such as missing
	     * extras, is swallowed. Any other OK result writes the SCAN_RESULT extra into the barcode
	     * field.
	     */
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
	    	if("ChoseProduct".equals(lastRequest)){
	    		if(resultCode==RESULT_OK){
	        		Bundle bundle = data.getExtras();
	        		try{
	        		// Kept so the second-level key can be reselected when that list is rebuilt.
	        		pendingTypeTwo = bundle.getString("TypeTwo");
	        		selectSpinnerItem(categoryOneSpinner,bundle.getString("TypeOne"));
	        		selectSpinnerItem(categoryTwoSpinner,bundle.getString("TypeTwo"));
	        		
	        		barcodeEdit.setText(bundle.getString("barcode"));
	        		nameEdit.setText(bundle.getString("productName"));
	        		sellPriceEdit.setText(bundle.getString("price"));
	        		unitEdit.setText(bundle.getString("unit"));	        		 
	        		} 
	        		catch(Exception ex){
	        		}
	      		}	    		
	    	}
	    	else	    	
		    	if(resultCode==RESULT_OK){
		    		String scanResult=data.getStringExtra("SCAN_RESULT");
		    		barcodeEdit.setText(scanResult);
		    		lastRequest="getDataByBarcode";
		    	}
		}
   	
   /**
    * Preferences are read before anything else because the title and every request use them; the
    * custom title feature must be requested before setContentView, and setFeatureInt can only
    * follow it.
    */
   @Override
	protected void onCreate(Bundle savedInstanceState) {
	   Log.i("Addproduct", "load");
	   
		super.onCreate(savedInstanceState);
		
	    SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
	    this.userRole = sharedPreferences.getString("userrole","0");
        this.userId = sharedPreferences.getString("userid","0");
        this.serverUrl = sharedPreferences.getString("server", "");
        
		this.requestWindowFeature (Window.FEATURE_CUSTOM_TITLE); 
		
		setContentView(R.layout.add_product);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  
                R.layout.titlebar_add_edit );  
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			entryFlag = bundle.getString("flag");
			editMode = bundle.getString("mode");
			this.productId = bundle.getString("Id");
		}
		
		// pictureNames is only created later, in onResume, which Android runs after onCreate and
		// before any reply could reach downloadPictures.
		existingPictureNames=new ArrayList();
		
		this.productLoadState=0;
		lastRequest="no";
		
		Log.i("getid=" , "Id="+productId+" mode="+editMode);
		
		TextView title=(TextView)findViewById(R.id.title);
		pendingCategory="";
		Log.i("Addproduct", "load1");
		// Both branches set the same title, the localized mode followed by the product label.
		if("1".equals(entryFlag))
		{
				title.setText(getLocalizedString(editMode)+" "+getString(R.string.Product));
		}
		else{
				title.setText(getLocalizedString(editMode)+" "+getString(R.string.Product));
		 }
		Log.i("Addproduct", "load2");
		typeNameMap=new HashMap();

		categoryOneSpinner= (Spinner) findViewById(R.id.CategoryOneSelect);
		categoryTwoSpinner = (Spinner) findViewById(R.id.CategoryTwoSelect);
		parameterEdit=(EditText)findViewById(R.id.ParameterEditText);
		barcodeEdit=(EditText)findViewById(R.id.BarcodeEditText);
		nameEdit=(EditText)findViewById(R.id.NameEditText);
		specificationEdit=(EditText)findViewById(R.id.SpecificationEditText);
		purchasePriceEdit=(EditText)findViewById(R.id.PurchasePriceEditText);
		sellPriceEdit=(EditText)findViewById(R.id.SellPriceEditText);
		
		unitEdit=(EditText)findViewById(R.id.UnitEditText);
		remarkEdit = (EditText) findViewById(R.id.RemarkEditText);
		wholeSalePriceEdit = (EditText) findViewById(R.id.WholeSalePriceEditText);		
		initialStockEdit = (EditText) findViewById(R.id.InitialStockEditText);
		currentStockEdit = (EditText) findViewById(R.id.CurrentStockEditText);
		minStockEdit = (EditText) findViewById(R.id.MinStockEditText);
		maxStockEdit = (EditText) findViewById(R.id.MaxStockEditText);
		
		// Add mode starts the wholesale price and stock fields at zero.
		if("add".equals(editMode)){
			wholeSalePriceEdit.setText("0");
			initialStockEdit.setText("0");
			currentStockEdit.setText("0");
			minStockEdit.setText("0");
			maxStockEdit.setText("0");
		}
		
		Log.i("Addproduct", "load3");
			if ("find".equals(editMode)) {
				
			}
		
			if ("add".equals(editMode)) {
				Button buttonDelete=(Button)findViewById(R.id.deleteButton);
				buttonDelete.setVisibility(View.GONE);
		}
			
			// Search hides delete and the two price rows, since the find filter uses neither
			// price.
			if ("find".equals(editMode)) {
				Button buttonDelete=(Button)findViewById(R.id.deleteButton);
				buttonDelete.setVisibility(View.GONE);
				
				TableRow purchasePriceRow=(TableRow)findViewById(R.id.PurchasePriceRow);
				TableRow sellPriceRow=(TableRow)findViewById(R.id.SellPriceRow);
				purchasePriceRow.setVisibility(View.GONE);
				sellPriceRow.setVisibility(View.GONE);
		}
			
            Log.i("Addproduct", "load4");
		Button returnButton=(Button)findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new AddProductBackListener(this));
		
		Button saveButton=(Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new AddProductSaveListener(this));
		
		Button deleteButton=(Button)findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new AddProductDeleteListener(this));
		Log.i("Addproduct", "load5");
		// Started last so the spinners already exist when the category reply arrives.
		loadCategoryOneTypes();//加载一级目录
		
		

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("i", "onDestroy");
	}
	
	/**
	 * Reloads picture names each time the screen returns, which also picks up pictures added by
	 * the crop screen. Buttons ImageButton0 to 4 are looked up by name; each is shown a 100x100
	 * scaled copy of its picture, or cleared when there is no name, no file or the file cannot be
	 * decoded.
	 */
	@Override  
	protected void onResume() {  
	    super.onResume();  
	    
	    Log.i("view will appear","view will appear");
	    
	    pictureNames=getPictureNames();
	    Log.i("loadImage","loadImage size="+pictureNames.size());
	    
	    String packName=CommonUtils.packageName;
	    Log.i("packnameString", packName);
	    int imagesCount=pictureNames.size();
		
	    for(int i=0;i<5;i++){
	    	String buttonName="ImageButton"+i;
	       ImageButton imageButton=(ImageButton)this.findViewById(this.getResources().getIdentifier(buttonName,"id",packName));

			 if(i<imagesCount){
		        String pathString=Environment.getExternalStorageDirectory()+"/pictures/"+(String)pictureNames.get(i);
		        
		        File f = new File(pathString);
		        if (f.exists()) {
		        	Log.i("file","file exists:"+pathString);
		        	Bitmap bM = BitmapFactory.decodeFile(pathString);
		        	if(bM!=null){
		                bM = Bitmap.createScaledBitmap(bM, 100, 100, false);
		        		imageButton.setImageBitmap(bM);      
		            Log.i("pathString", "pathString:"+pathString);
		        	}
		        	else{
		        		imageButton.setImageBitmap(null);
		        	}
		        }
		        else{
		        	Log.i("file","file not exists "+pathString);
		        	imageButton.setImageBitmap(null);
		        }
			}
			else{
	        	imageButton.setImageBitmap(null);

			}
	    }

	}   
	   
	   /**
	    * Starts the scanner with request code 0; its result reaches the non-ChoseProduct branch of
	    * onActivityResult, which reads SCAN_RESULT.
	    */
	   public void scanBarcode(View v) {	
		   lastRequest="scanBarcode";
		   Intent intent =new Intent(this,ZBarScannerActivity.class);		   				   
			startActivityForResult(intent,0);							
	    }
 
}
