/*
 * Row adapter for the merchant list: SimpleAdapter binds each map's fields into merchant_item,
 * then getView adds the row's picture by handing a server URL and the row's image view to
 * WebImageLoader.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

 public final class MerchantListAdapter extends SimpleAdapter {

     public MerchantListAdapter(ElinkMerchant em, Context context,
             List<HashMap<String, Object>> data, String[] from, int[] to) {
    	 super(context, data,R.layout.merchant_item, from, to);
         merchant=em;
         
     }
	final ElinkMerchant merchant;
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
         View view = super.getView(position, convertView, parent);
         // Reads the row from merchant.items rather than the adapter's own list, so both must keep
         // the same order and size.
         HashMap<String, Object> item=(HashMap<String, Object>)merchant.items.get(position);
         if(item.get("image")!=null){
    		// Example: image value a.jpg gives server + "picture/user/a.jpg"; server must end with
    		// a slash for the path to join.
    		String urlString=merchant.server+"picture/user/"+item.get("image");
    		Log.i("imageurl urlString", urlString);	 
       	 	com.web.image.WebImageLoader.load((ImageView)view.findViewById(R.id.image), urlString);
		}else{
   		 Log.i("imageurl", "image url is null");
		}
         return view;
     }

 }
