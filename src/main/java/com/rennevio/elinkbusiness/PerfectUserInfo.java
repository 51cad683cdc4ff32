/*
 * Runs a form screen where a merchant completes a profile: name, phone, address, company name,
 * business scope, a business-type choice, a public/confidential choice and one logo image.
 * onCreate fills both spinners from key|label strings picked by the locale's country, then sends a
 * GET for the stored record; showUserData later uses such a record to prefill the fields and fetch
 * the logo thumbnail. Logo images are names in the local Images table keyed by pid: loadImageNames
 * claims unowned rows for the current product id, onResume draws the first one, and addPhoto opens
 * a viewer or the crop screen. save checks the fields and POSTs them, with the first local image
 * as a file part, to the server address kept in the "user_info" preferences.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImagePlayLocalActivity;
import com.welverex.data.InvoicingDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PerfectUserInfo extends Activity {

Spinner confidentialSpinner; 

String ProductInfo;
ProgressDialog progressDialog;
Spinner businessTypeSpinner;
EditText companyNameEdit;
EditText userNameEdit;
EditText addressEdit;
EditText phoneEdit;
EditText businessScopeEdit;

/**
 * One static client is shared by every instance; requests run asynchronously and their results
 * reach handler objects that are given this activity.
 */
private static AsyncHttpClient httpClient = new AsyncHttpClient();

String requestAction;
private HashMap paramCache;
/**
 * Set false in onCreate and true once a logo is known, either from the server record or from an
 * existing local file; save refuses to send without a logo when no local image is listed and this
 * is still false.
 */
Boolean hasPhoto;
/**
 * Pairs keys and labels by position from "k1,k2|l1,l2": "1,0|Public,confidential" gives (1,Public)
 * and (0,confidential). If there are more keys than labels, labels[i] throws, the error is logged
 * and the items built so far are returned.
 */
private static List buildSpinnerItems(String json)
{
    // A string with no "|", or one that starts with it, is replaced by a one-item default; split
    // drops trailing empty strings, so "0,|select," yields the single pair (0,select).
    if (json.indexOf("|") <= 0) {
      json = "0,|select,";
    }
    List items = new ArrayList();
    if (json.indexOf("|") >= 0)
      try
      {
        String[] parts = json.split("\\|");
        String[] keys = parts[0].split("\\,"); 
        String[] labels = parts[1].split("\\,"); 

        for (int i = 0; i < keys.length; i++)
            items.add(new KeyLabelItem(keys[i], labels[i]));
      }
      catch (Exception e)
      {
          Log.d("json error", e.getMessage());
      }
    return items;
}

/**
 * Selects the first adapter item whose key matches value ignoring case; a null or empty value, a
 * null spinner or no match leaves the selection as it was. The adapter must hold KeyLabelItem
 * objects, as fillSpinner provides.
 */
private static void selectSpinnerValue(Spinner spinner, String value)
{
  Log.i("value=", value+"");

  if ((value == null) || ("".equals(value)) || (value.length() <= 0) || (spinner == null))return;

  ArrayAdapter adapter = (ArrayAdapter)spinner.getAdapter();
  for (int i = 0; i < adapter.getCount(); i++)
  {
    if (((KeyLabelItem)adapter.getItem(i)).getKey().equalsIgnoreCase(value))
    {
      spinner.setSelection(i);
      break;
    }
  }
}

/**
 * Each call binds a new adapter, so any items from an earlier call are replaced.
 */
private void fillSpinner(String json,Spinner spinner)
{
    ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, buildSpinnerItems(json));
    spinner.setAdapter(adapter);
}

/**
 * Reads both spinner keys and all text fields, stops at the first empty required field with a
 * toast, then sends the profile and, when available, the logo file to the server.
 */
final void save()
{
	Log.i("save","11");
	// The cast relies on the spinner having been filled by fillSpinner, which onCreate does for
	// both spinners before the save button is wired.
	KeyLabelItem businessTypeItem=(KeyLabelItem)businessTypeSpinner.getSelectedItem();
    String businessTypeValue= businessTypeItem.getKey();

	Log.i("save","111");
	KeyLabelItem confidentialItem=(KeyLabelItem)confidentialSpinner.getSelectedItem();
    String confidentialValue= confidentialItem.getKey();
	
	Log.i("save","112");
	String phone=phoneEdit.getText().toString();

	Log.i("save","113");	
	String companyName=companyNameEdit.getText().toString();
	
	Log.i("save","114");
	String businessScope=businessScopeEdit.getText().toString();
	
	Log.i("save","115");	
	String address=addressEdit.getText().toString();	

    Log.i("save","12");	
	String userName=userNameEdit.getText().toString();	
	
	// Checks run in the order name, phone, address, company name, business scope, and only the
	// first empty one is reported; text made only of spaces counts as filled.
	if("".equals(userName)){
		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Name), Toast.LENGTH_LONG).show();
		return;			
	}
    
	if("".equals(phone)){
		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Phone), Toast.LENGTH_LONG).show();
		return;			
	}
	
	if("".equals(address)){
		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Address), Toast.LENGTH_LONG).show();
		return;			
	}
	
	if("".equals(companyName)){
		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.CompanyName), Toast.LENGTH_LONG).show();
		return;			
	}	
	
	if("".equals(businessScope)){
		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.BusinessScope), Toast.LENGTH_LONG).show();
		return;			
	}		

	
    RequestParams params = new RequestParams();
	
	// The stored server value is joined directly with the handler path, so it must end with its
	// own separator.
	SharedPreferences sp=getSharedPreferences("user_info", 0);
	String  serveraddr=(String)sp.getString("server",getString(R.string.weburl));
	String userid=(String)sp.getString("userid", "0");
	String userrole=(String)sp.getString("userrole", "0");
	
	String staffid=(String)sp.getString("staffid", "0");
	Log.i("save","14");
	params.put("userid",userid);    
	
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
	
	Date curDate =  new Date(System.currentTimeMillis());
	
	String now=formatter.format(curDate).toString();
	
	params.put("appname","AndroidElinkMerchant");
    params.put("phone",phone);
    params.put("address",address);
    params.put("xingming",userName);
    params.put("storeName",companyName);	    
    params.put("CompanyBusiness",businessScope);
    // The handler at Login.ashx is given the operation name in "function"; the spinner keys, not
    // their labels, are what is sent.
    params.put("function","updateuserinfo");
	params.put("Category",businessTypeValue);	
	params.put("flag",confidentialValue);
	params.put("location","");
	params.put("mapaddress","");
   
	params.put("userid",userid);	
   
	requestAction="submitorder";

	String serverUrlString=serveraddr+"AjaxFunction/Login.ashx";
    try {
	
	// Only the first listed image is sent, from the pictures folder of external storage. A listed
	// image whose file is missing is skipped without stopping the save; with no listed image at
	// all, a logo already known from the server is enough to continue.
	if(imagePaths!=null&&imagePaths.size()>0){
       String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imagePaths.get(0);
 	   File file=new File(pathString);
		if(file.exists()){
		    hasPhoto=true;	   
			    
			// Putting a File into RequestParams is declared to throw FileNotFoundException, which
			// the surrounding try catches; the exists check runs first.
			params.put("file0",file);
			Log.i("putfile","putfile");
		}
		
     } else if(!hasPhoto){
 		Toast.makeText(this.getApplicationContext(), getString(R.string.PleaseInput)+getString(R.string.space)+getString(R.string.Logo), Toast.LENGTH_LONG).show();
 		return;			
	   }
		
	
	} catch (FileNotFoundException e) {
	}
	
	   // The network check comes after validation, so form errors are shown even when offline.
	   CommonUtils commonUtils=new CommonUtils();
	if(!commonUtils.isNetworkAvailable(getApplicationContext()))
	{
	   Toast.makeText(this.getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
	   return;
	}
    
    try{
    	// The response is handled by PerfectPostResponseHandler, which receives this activity.
    	httpClient.post(serverUrlString, params , new PerfectPostResponseHandler(this));
    }catch(Exception e){
     
    } 		     
        
}

/**
 * Shows a dialog that cannot be dismissed by back or outside touch; each button's listener
 * receives this activity.
 */
public final void showPurchaseDialog(){
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("");
	builder.setMessage(getString(R.string.Please_Purchase_On_rennevio_com));
	builder.setCancelable(false)
			.setPositiveButton(getString(R.string.Buy),new BuyOnClickListener(this))
			.setNegativeButton(getString(R.string.NotBuy), new PerfectCancelDialogListener(this));
	
	AlertDialog alertDialog = builder.show();

}


/**
 * Opens the local viewer at the first image when it exists on disk, listing all names for this
 * pid; otherwise, or when none are listed, opens the crop screen. Both use request code 1, and
 * onResume refreshes the preview on return.
 */
public void addPhoto(View view){
	int id=view.getId();
	
	
	 Log.i("click","click0");		   
	 ArrayList imageNames=loadImageNames();
     if (imageNames.size()>0){
	 String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imageNames.get(0);
     Log.i("click pathString","pathString:"+pathString);		   

	 if(new File(pathString).exists()){
		            // The first load has already moved pid-0 rows to the current pid, so this
		            // second query returns the same names unless the table changed in between.
		            ArrayList imageNames2=loadImageNames();
					if (imageNames2.size() <= 0) return;
					
		 			Intent intent = new Intent(this, ImagePlayLocalActivity.class);
					 
					// The extras use the key names the viewer activity reads for its image array
					// and starting position.
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGES",(String[]) imageNames2.toArray(new String[imageNames2.size()]));
					intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
					startActivityForResult(intent, 1);
	    }else{
		  launchPhotoCrop();
		}
	  }
	  else{
		launchPhotoCrop();
	   
	  }

                             

}



/**
 * Only the save button's id is handled; clicks from any other view do nothing.
 */
public void buttonClick(View view) {
    int id=view.getId();
    switch (id) { 
    	case R.id.saveButton:
    		    save();
    		    break;
    }
}

private String productIds;
private String mode;
private String productId;
String cachedValue;

/**
 * These listeners hold this activity; onCreateDialog passes dateSetListener to both date pickers.
 */
private View.OnTouchListener startTouchListener=new FromDateTouchListener(this);
private View.OnTouchListener endTouchListener=new ToDateTouchListener(this);
private DatePickerDialog.OnDateSetListener dateSetListener=new DateSetListener(this);

protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// Android requires the custom title feature to be requested before setContentView and its
	// layout to be set afterwards.
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.perfect_userinfo);	
		
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_donee);
	
	TextView tv = (TextView) findViewById(R.id.title);
	hasPhoto=false;
		
    businessTypeSpinner = (Spinner) this.findViewById(R.id.BusinessTypeSpinner);
	confidentialSpinner= (Spinner) this.findViewById(R.id.ConfidentialSpinner);

	companyNameEdit=(EditText) this.findViewById(R.id.CompanyNameEditText);
	userNameEdit=(EditText) this.findViewById(R.id.UserNameEditText);
	addressEdit=(EditText) this.findViewById(R.id.AddressEditText);
	phoneEdit=(EditText) this.findViewById(R.id.PhoneEditText);
	businessScopeEdit=(EditText) this.findViewById(R.id.BusinessScopeEditText);
		
	// productId is the pid used for the Images table; with no "id" extra it stays null and pid 0
	// is used.
	Bundle bunde = this.getIntent().getExtras();
	if (bunde != null) {
	
		
		productIds=bunde.getString("ids");
		mode=bunde.getString("mode");		
		productId=bunde.getString("id");
	}
	
	tv.setText(getString(R.string.PerfectUserInfo));
	
	// In "find" mode the delete button is hidden.
	if("find".equals(mode)){
		Button deleteButton=(Button) this.findViewById(R.id.deleteButton);
		deleteButton.setVisibility(View.GONE);
	}
	
	 paramCache=new HashMap();
	 
	String keysString;
	String valueString;
	
	
	Locale locale=this.getResources().getConfiguration().locale;	
	String country=locale.getCountry();
    // Both branches use the same key list, so the saved keys mean the same thing whichever
    // language the labels are in; key 30 is paired with the last label.
    if(country.equals("CN")||country.equals("TW")||country.equals("HK")){
	   
	   keysString="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,30";
	   valueString="女装男装,箱包美鞋,运动户外,珠宝配饰,手机数码,家电办公,护肤彩妆,母婴用品,家居家纺,家装设计,全球美食,百货日用,汽车摩托,花鸟文娱,生活服务,生鲜食品饮料,烟茶酒,五金建材,其它";
	   fillSpinner(keysString+"|"+valueString, businessTypeSpinner); 
	   
	   keysString="1,0";
	   valueString="公开,保密";
	   fillSpinner(keysString+"|"+valueString, confidentialSpinner); 
    }
    else{
		
	   keysString="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,30";
	   valueString="Women men clothing,Bags shoes,Outdoor exercise,Jewelry accessories,Mobile phone digital,Home appliance,Skin care cosmetics,Maternal and child supplies,Home Furnishing textile," +
	   		"Home decoration design,The global Food,Daily use,Motor vehicle,The flower and bird Entertainment,Life service,Fresh food and beverage,smoke tea wine,Hardware and building materials,Other";
	   fillSpinner(keysString+"|"+valueString, businessTypeSpinner); 
   
	   keysString="1,0";
	   valueString="Public,confidential";
	   fillSpinner(keysString+"|"+valueString, confidentialSpinner); 
    }
	
	
	Button returnButton=(Button)this.findViewById(R.id.returnButton);
	returnButton.setOnClickListener(new PerfectCloseClickListener(this));			

	Button saveButton=(Button)this.findViewById(R.id.saveButton);
	saveButton.setOnClickListener(new PerfectSaveClickListener(this));			
	    
	   // Fetches the stored record for this user from GetUserList.ashx, using the same preferences
	   // as save.
	   SharedPreferences sp=getSharedPreferences("user_info", 0);
	   String  serveraddr=(String)sp.getString("server",getString(R.string.weburl));
	   String userid=(String)sp.getString("userid", "0");
	   
	   RequestParams params = new RequestParams();
   
	   params.put("userid",userid);    
   
       requestAction="getuserdata";

	   String serverUrlString=serveraddr+"AjaxFunction/GetUserList.ashx";
	
	   CommonUtils commonUtils=new CommonUtils();
	// When offline, onCreate ends before the GET, so no record is requested and the form stays
	// empty.
	if(!commonUtils.isNetworkAvailable(getApplicationContext()))
	{
	   Toast.makeText(this.getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
	   return;
	}
    
    httpClient.get(serverUrlString, params , new UserDataResponseHandler(this));

}

/**
 * Ids 1 and 2 both give a date picker opened at today's date with the same listener; any other id
 * returns null.
 */
@Override
protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    
    Calendar c=Calendar.getInstance();
   switch (id) {
    	case 1:
    		 dialog=new DatePickerDialog(this,dateSetListener,c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    		 break;
    	case 2:
    		 dialog=new DatePickerDialog(this,dateSetListener,c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    		 break;
    		
	}
    return dialog;

}

/**
 * Opens the crop screen in "photo" mode with the product id, "0" when none was passed, under
 * request code 1 like the viewer.
 */
private void launchPhotoCrop(){
	        Log.i("getPhoto","getPhoto");

		String product_id="0";

		requestAction="getphoto";
		Intent intent=new Intent();
		intent.setClass(this, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", "photo");
		if(productId==null){
			product_id="0";
	    }else {
			product_id=productId;	
	    }	
		
		bundle.putString("productid", product_id);
		intent.putExtras(bundle);				
		startActivityForResult(intent, 1);
}

// Fills the form from the comma-separated user record returned by the server and loads the logo thumbnail.
static void showUserData(PerfectUserInfo info, String response){
	SharedPreferences sp=info.getSharedPreferences("user_info", 0);
	String serveraddr=sp.getString("server",info.getString(R.string.weburl));
	sp.getString("userid", "0");
	// Fields are read by position: 2 phone, 3 address, 4 company name, 5 business scope, 6 logo
	// file name, 7 business-type key, 8 confidential key, 9 user name. A comma inside any value
	// shifts every later position, and a record of eight or fewer fields changes nothing.
	String[] values=response.split("\\,");
	if(values.length>7){
		Log.i(" response"," response="+response);
		selectSpinnerValue(info.businessTypeSpinner, values[7]+"");
		if(values.length>8){
			selectSpinnerValue(info.confidentialSpinner, values[8]+"");
		}
		info.companyNameEdit.setText(values[4]);
		info.phoneEdit.setText(values[2]);
		info.businessScopeEdit.setText(values[5]);
		info.addressEdit.setText(values[3]);
		if(values.length>9){
			info.userNameEdit.setText(values[9]);
		}
		if(values.length>6){
			String logoName=values[6];
			if(logoName.length()>0){
				// A logo known from the server lets save go ahead without a local image.
				info.hasPhoto=true;
				String logoUrl=serveraddr+"picture/user/Thumbnail/"+logoName;
				// The preview button is found by its resource name, as in onResume.
				int identifier=info.getResources().getIdentifier("ImageButton0", "id", CommonUtils.packageName);
				new ImageLoadTask(info,(ImageButton)info.findViewById(identifier)).execute(new String[]{logoUrl});
			}
		}
	}
}

/**
 * Filled in onResume and read by save; null until onResume has run once.
 */
private ArrayList imagePaths;

/**
 * Parses the product id as a long, so a non-numeric id throws NumberFormatException. It first
 * gives unowned rows (pid 0) to this pid, then returns the names stored under it: with id "42",
 * pid-0 rows become 42 and every pid-42 name is returned. With no id, pid is 0 and the update
 * changes nothing.
 */
private ArrayList loadImageNames(){
     ArrayList imageNames=new ArrayList();

	 String pidString = "0";
			if( productId != null){
				pidString=productId;
	     }
		  
	    Log.i("pidString",pidString);		   
		long pid=Long.parseLong(pidString.trim());
		String updateSql= "update Images set pid="+pid+" where pid=0" ; 
	    InvoicingDatabase.executeSql(updateSql);		

		String querySql="select imageName " ;
		querySql+=" from Images where pid=?";
		
	    android.database.Cursor cursor=InvoicingDatabase.queryWithArgs(querySql, new String[]{String.valueOf(pid)});

		String imageName ;
		while (cursor.moveToNext()) {
			imageName=cursor.getString(0);
			imageNames.add(imageName);

		}
	    cursor.close();
	    
	    return imageNames;
}

/**
 * Runs again after the viewer or crop screen returns, so the preview shows the current first
 * image.
 */
@Override 
protected void onResume() {
    super.onResume();
   
    Log.i("view will appear", "view will appear");		   
    
    ImageButton button ;
	
    Log.i("loadImage", "loadImage");		
	imagePaths=loadImageNames();
	
	Log.i("loadImage", "loadImage size="+imagePaths.size());
	
	String packageName = CommonUtils.packageName;
	Log.i("packnameString", packageName);
	
	        int count =imagePaths.size();
			// The loop runs once, for i = 0, which targets the single preview button ImageButton0.
			for (int i = 0; i <=0; i++) {
			   button = (ImageButton) findViewById(getResources()
							.getIdentifier("ImageButton"+i, "id", packageName));
			   if(count>0){
				   String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + imagePaths.get(0);
                   if(new File(pathString).exists()){
					  Log.i("file", "file exists:"+pathString);
					 
					   Bitmap bitmap = BitmapFactory.decodeFile(pathString);
					   
					   if(bitmap!=null){
					   
					    // The bitmap is forced to 280 by 280 without filtering, so the aspect
					    // ratio is not kept.
					    button.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 280, 280	, false));
				        Log.i("pathString", "pathString:"+pathString);	
					   }
					   else{
						  // A file that cannot be decoded clears the preview, as a missing file or
						  // an empty list does.
						  button.setImageBitmap(null);
					   
					   }
				   }
				   else{
				     Log.i("file", "file not exists "+pathString);
				     button.setImageBitmap(null);
				   
				   }
			   }else{
				   button.setImageBitmap(null);
			   
			   }
			}		   
			   
    
}

@Override 
protected void onDestroy() {
    super.onDestroy();
   
    Log.i("on destroy","on destroy");
    // Rows with pid 0 are images not yet tied to a product. When no product id was given, this
    // form's own images are among them; they stay while the form lives (viewer, crop screen) and
    // are removed when it closes.
    String deleteSql= "delete from Images  where pid=0" ; 
	InvoicingDatabase.executeSql(deleteSql);		
    
}
}
