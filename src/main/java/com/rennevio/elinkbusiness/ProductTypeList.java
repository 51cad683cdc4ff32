/*
 * Loads a business's product category tree and shows it in an animated expandable list. onCreate
 * takes businessid from the intent, builds a GetTypeList.ashx url carrying that id and an MD5
 * sign, and sends it only when the network check passes. ProductTypeResponseHandler receives the
 * reply. bindTypeList parses the reply's "menu" array into groups with child entries, then
 * attaches the adapter and the group and child click listeners.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeList extends Activity {

	
	  AnimatedExpandableListView listView; ExpandableTypeAdapter adapter;
	  String businessId;
	  ProgressDialog progressDialog;
	  /**
	   * Parsed "menu" array, set by bindTypeList.
	   */
	  JSONArray menuArray;
	  private static AsyncHttpClient httpClient = new AsyncHttpClient();
	  ExpandableListView.OnChildClickListener childClickListener = new ProductTypeChildClickListener(this);
	
	 /**
	  * Writes each digest byte as two lowercase hex digits, giving 32 characters. For example,
	  * byte -1 becomes 255 and then "ff", and byte 10 becomes "0a". Returns "" if MD5 is
	  * unavailable.
	  */
	 private static String md5(String sourceStr) {  
	        String result = "";
	        try {
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            md.update(sourceStr.getBytes());
	            byte b[] = md.digest();
	            int i;
	            StringBuffer buf = new StringBuffer("");
	            for (int offset = 0; offset < b.length; offset++) {
	                i = b[offset];
	                if (i < 0)
	                    i += 256;
	                if (i < 16) 
	                    buf.append("0");
	                buf.append(Integer.toHexString(i));
	            }
	            result = buf.toString();
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	        }  
	        return result;
	}  

	 /**
	  * For example, typeone "3_Drinks" with typetwo "7_Tea,8_Juice" gives a group titled Drinks
	  * with children Tea and Juice. Every typetwo item must contain an underscore, because its [1]
	  * part is read without a length check.
	  */
	 static void bindTypeList(ProductTypeList activity, String response) {
		 List groupItems = new ArrayList();
		 try {
			 activity.menuArray = new JSONObject(response).getJSONArray("menu");
			 int length = activity.menuArray.length();
			 Log.i("length", "json length=" + length);
			 for (int i = 0; i < length; i++) {
				 JSONObject menuItem = activity.menuArray.getJSONObject(i);
				 String typeOne = menuItem.getString("typeone");
				 if (typeOne.length() > 0) {
					 GroupItem group = new GroupItem((byte) 0);
					 // entries look like "id_name"
					 String[] typeOneParts = typeOne.split("\\_");
					 // An entry whose typeone has no underscore is skipped along with its
					 // children.
					 if (typeOneParts.length > 1) {
						 group.title = typeOneParts[1];
						 String typeTwo = menuItem.getString("typetwo");
						 if (typeTwo.length() > 0) {
							 String[] typeTwoItems = typeTwo.split("\\,");
							 for (int j = 0; j < typeTwoItems.length; j++) {
								 ExpandChildItem child = new ExpandChildItem((byte) 0);
								 child.title = typeTwoItems[j].split("\\_")[1];
								 child.hint = "";
								 group.children.add(child);
							 }
						 }
						 groupItems.add(group);
					 }
				 }
			 }
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 // Runs after the catch, so on a JSON error the groups parsed so far, possibly none, are
		 // still shown.
		 activity.adapter = new ExpandableTypeAdapter(activity, activity);
		 activity.adapter.setGroups(groupItems);
		 activity.listView = (AnimatedExpandableListView) activity.findViewById(R.id.listView);
		 activity.listView.setAdapter(activity.adapter);
		 activity.listView.setOnGroupClickListener(new ProductTypeGroupClickListener(activity));
		 activity.listView.setOnChildClickListener(activity.childClickListener);
	 }
	
	 public void btnclick(View target) {
			switch (target.getId()) {

			case R.id.returnButton:
				
				finish();
				
			    break;
			case R.id.showallButton:
			    Intent intent = new Intent();
			    Bundle bundle = new Bundle();
			    intent.setClass(this, BuyProduct.class);
			    bundle.putString("businessid", businessId);
			    intent.putExtras(bundle); 
			    // Opens the full product list for the same business with request code 0.
			    startActivityForResult(intent, 0); 
			    break;	 
			}

		}
	 
     @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//在setContentView()之前设置
        
        setContentView(R.layout.expand_activity_main);
		// The custom title layout is set after setContentView, matching the feature requested
		// before it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_save_return);
        Bundle initData = this.getIntent().getExtras();
		// Without the extra, businessId stays null, and the url then carries "null" as both the
		// user id and part of the signed text.
		if (initData != null && initData.containsKey("businessid")) {
			businessId = initData.getString("businessid");
		}
        
        SharedPreferences settings= getSharedPreferences("user_info", 0);
		 
		String url = settings.getString("server",getString(R.string.weburl));
		
		settings.getString("userid","0");
		RequestParams params = new RequestParams();
		String targetStr = "www.storefront.example";
		targetStr += businessId;
		// The userid query parameter carries the business id. The sign is the MD5 of a fixed
		// prefix followed by that id.
		url += "httpbusiness/jxc/GetTypeList.ashx?userid="+businessId+"&sign="+md5(targetStr);
		try {
			Log.i("postUrl",url);
			new CommonUtils();
			if(!CommonUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			} else {
				// Parameters are null because everything already sits in the url's query string.
				httpClient.get(url,null,new ProductTypeResponseHandler(this));
			}
		} catch (Exception e){
			Log.i("ex",e.getMessage());
		}  
       
    }

    
}
