/*
 * Shows one product's details and image grid, lets the user step a quantity and adds the product
 * to the local shopping cart. onCreate reads the server address from the "user_info" preferences
 * and the product and user ids from the intent extras, then sends a signed GET request for the
 * product whose reply goes to ImageDetailResponseHandler. bindData parses a comma-separated
 * product record into productInfo and imageUrls, sets the title and attaches the grid.
 * addToShoppingCart later reads productInfo together with quantity, so a product must be bound
 * before an add works.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welverex.ImagesLoad.AbsListViewBaseActivity;
import com.welverex.ImagesLoad.ImagePlayActivity;
import com.welverex.data.InvoicingDatabase;
import com.welverex.data.CartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductImageDetail  extends AbsListViewBaseActivity
{
	private String productId;
	private String dataAction;
	/**
	 * Static, so one client is shared by every instance of this activity.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private String server;
	ProgressDialog progressDialog;
	/**
	 * Set by bindData with the keys image, userid, productName, barcode, Id, price and unit, which
	 * addToShoppingCart reads back by the same names.
	 */
	HashMap productInfo;
	TextView titleView;
	/**
	 * Image entries taken from the product record. bindData first resets this to an empty array,
	 * so it is never null after a bind.
	 */
	String[] imageUrls;
	/**
	 * Starts at 1 in onCreate and changes only through the plus and minus buttons, so text typed
	 * into the quantity field is not what gets stored in the cart.
	 */
	float quantity;
	private String typeOneId;
	private String typeTwoId;
	String serverUrl;
	DisplayImageOptions displayOptions;
	String userId;

	/**
	 * Opens the player with the full url array and the tapped index, so it can start on that
	 * image. The user id travels under the extra key "0".
	 */
	static void showImagePlayer(ProductImageDetail detail, int position) {
		Intent intent = new Intent(detail, ImagePlayActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", detail.imageUrls);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		intent.putExtra("0", detail.userId);
		detail.startActivity(intent);
	}

	/**
	 * Reads fixed positions after splitting on commas: 0 is the id, 5 the name, 6 the barcode, 9
	 * the price and 15 the unit, and the last field is the business user id. A record needs at
	 * least 16 fields, otherwise the fields[15] lookup throws.
	 */
	static void bindData(ProductImageDetail detail, String data) {
		int i = 18;
		Log.i("bindData", "bindData=" + data);
		String[] fields = data.split("\\,");
		detail.productInfo = new HashMap();
		detail.imageUrls = new String[0];
		Log.i("arrStrings.length", "arrStrings.length=" + fields.length);
		// fields after index 17 (except the last one) may hold image urls
		if (fields.length > 18) {
			Log.i("img length", "img length=" + (fields.length - 19));
			List imageList = new ArrayList();
			if (fields.length > 18) {
				// Stops before the last field because that field holds the user id. For example,
				// 21 fields scan indices 18 and 19, while index 20 becomes userid.
				for (; i < fields.length - 1; i++) {
					Log.i("arrStrings[i]", "arrStrings[i]=" + fields[i]);
					// Only entries containing a dot are kept, so "pic.jpg" is kept and an empty
					// slot is dropped.
					if (("" + fields[i]).indexOf(".") >= 0) {
						imageList.add(fields[i]);
					}
				}
				detail.imageUrls = new String[imageList.size()];
				imageList.toArray(detail.imageUrls);
				if (detail.imageUrls.length > 0) {
					// The first image becomes the cart thumbnail. With no image the key stays
					// absent, and addToShoppingCart then stores the text "null" because it
					// concatenates "" with null.
					detail.productInfo.put("image", detail.imageUrls[0]);
				}
			}
		}
		Log.i("imageUrls.length", "imageUrls.length=" + detail.imageUrls.length);
		detail.productInfo.put("userid", fields[fields.length - 1]);
		detail.productInfo.put("productName", fields[5]);
		detail.productInfo.put("barcode", fields[6]);
		detail.productInfo.put("Id", fields[0]);
		detail.productInfo.put("price", fields[9]);
		detail.productInfo.put("unit", fields[15]);
		detail.titleView.setText(fields[5] + "   \uffe5" + fields[9] + "/" + fields[15]);
		// The adapter and click listener are attached only when at least one image exists;
		// otherwise the grid stays empty.
		if (detail.imageUrls.length > 0) {
			((GridView) detail.listView).setAdapter(new ImageGridAdapter(detail));
			detail.listView.setOnItemClickListener(new GridItemClickListener(detail));
		}
	}

	// Wraps a value as a double-quoted SQL literal, doubling embedded quotes
	private static String sqlQuoted(String value) {
		// String.valueOf turns null into the text null. For example, a"b becomes "a""b" with its
		// quotes added.
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Copies productInfo and the current quantity into a CartItem, with color and size ids fixed
	 * at "0" and the flag at "1". It inserts a ShoppingCart row only when no row with flag '1'
	 * already has that ProductID.
	 */
	static void addToShoppingCart(ProductImageDetail detail) {
		HashMap info = detail.productInfo;
		String id = "" + info.get("Id");
		String productName = "" + info.get("productName");
		String barcode = "" + info.get("barcode");
		String price = "" + info.get("price");
		// Slashes are removed from the unit, so "/kg" is stored as "kg".
		String unit = ("" + info.get("unit")).replace("/", "");
		CartItem item = new CartItem();
		item.setProductName(productName);
		item.setProductId(id);
		item.setRemark(barcode);
		item.setPrice(price);
		item.setUnit(unit);
		// Float text is stored, so a quantity of 1 is saved as "1.0".
		item.setQty(Float.toString(detail.quantity));
		item.setColorId("0");
		item.setSizeId("0");
		item.setFlag("1");
		item.setImageUrl("" + info.get("image"));
		// BusinessID comes from the last field of the product record, while UserID comes from the
		// intent extra read in onCreate.
		item.setBusinessId("" + info.get("userid"));
		Log.i("getuserid", "businessid=" + info.get("userid"));
		item.setUserId(detail.userId);
		Log.i("getuserid", "userid=" + detail.userId);
		Boolean added;
		// only insert when the product is not yet in the cart
		if ("0".equals(InvoicingDatabase.queryFirstInt("select count(ProductID) from ShoppingCart where flag='1' and ProductID ='"
				+ String.valueOf(item.getProductId()).replace("'", "''") + "'"))) {
			// Every value except the last gets a trailing comma, so the joined pieces form a
			// values list in the same order as the column list in the insert.
			String productIdValue = sqlQuoted(item.getProductId()) + " ,";
			String productNameValue = sqlQuoted(item.getProductName()) + " ,";
			String unitValue = sqlQuoted(item.getUnit()) + " ,";
			String imageUrlValue = sqlQuoted(item.getImageUrl()) + " ,";
			String remarkValue = sqlQuoted(item.getRemark()) + " ,";
			String priceValue = sqlQuoted(item.getPrice()) + " ,";
			String qtyValue = sqlQuoted(item.getQty()) + " ,";
			String colorIdValue = sqlQuoted(item.getColorId()) + " ,";
			String sizeIdValue = sqlQuoted(item.getSizeId()) + " ,";
			String flagValue = sqlQuoted(item.getFlag()) + " ,";
			String businessIdValue = sqlQuoted(item.getBusinessId()) + " ,";
			String userIdValue = sqlQuoted(item.getUserId());
			added = InvoicingDatabase.executeSql("insert into ShoppingCart (ProductID,ProductName,Unit,ImageUrl,Remark,Price,QTY,Colorid,Sizeid,Flag,BusinessID,UserID) values ("
					+ productIdValue + productNameValue + unitValue + imageUrlValue + remarkValue + priceValue + qtyValue
					+ colorIdValue + sizeIdValue + flagValue + businessIdValue + userIdValue + ")");
		} else {
			// A product already in the cart counts as not added; nothing is updated.
			added = false;
		}
		if (added) {
			Log.i("add success", "add success");
		} else {
			Log.i("add fail", "add fail");
		}
		// The same toast appears whether the insert succeeded, failed or was skipped as a
		// duplicate.
		Toast.makeText(detail.getApplicationContext(), "\u5df2\u7ecf\u6dfb\u52a0\u5230\u8d2d\u7269\u8f66", Toast.LENGTH_LONG).show();
	}

    /**
     * Finds QTYEditText through the clicked button's parent, so the button and the field must
     * share a parent view. For example, a field holding "3" becomes "4.0" after a plus click.
     */
    public void changeqty(View target) {
    	EditText qtyInput;
    	float s;
		switch (target.getId()) {
		case R.id.addQTYButton:
			Log.i("aa","add");
			View parentView = (View) target.getParent(); 
			qtyInput = (EditText) parentView.findViewById(R.id.QTYEditText);
			if(qtyInput != null)
			{
				// the leading "0" reads a cleared field (or a lone ".") as 0
				s = Float.parseFloat("0" + qtyInput.getText().toString());
				// Increments only below 9999, so stepping up from 9998 stops at 9999.
				if(s<9999)
				{
				    s++;
				    qtyInput.setText(""+s);	
				    quantity = s;
				}
			}
			break;
		case R.id.reduceQTYButton:
			Log.i("aa","reduce");
			parentView = (View) target.getParent(); 
			qtyInput = (EditText) parentView.findViewById(R.id.QTYEditText);
			if(qtyInput != null)
			{
				s = Float.parseFloat("0" + qtyInput.getText().toString());
				// Decrements only above 1, so stepping down from 2 gives 1 and further clicks
				// change nothing.
				if(s>1)
				{
				    s--;
				    qtyInput.setText(""+s);	
				    quantity = s;
				}
			}
			
			break;
		}
		
		Log.i("myqty","myqty="+quantity);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The server field gets an empty default, while serverUrl further down falls back to the
    	// weburl string resource.
    	SharedPreferences settings= getSharedPreferences("user_info", 0);
    	server = settings.getString("server", "");
    	super.onCreate(savedInstanceState);
    	// Window features have to be requested before setContentView, or Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_image_grid);
        quantity = 1;
        serverUrl = settings.getString("server", getString(R.string.weburl));
        // The inherited imageLoader is initialised here, before any grid adapter can display
        // images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Log.i("ww","ww1");
        Bundle extras = getIntent().getExtras();
		if (extras != null)
		{ 
			productId = extras.getString("productid");
			userId = extras.getString("userid");
		}
		Log.i("ww","getuserid="+userId);
		
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_stub)
        .showImageForEmptyUri(R.drawable.round)
        .showImageOnFail(R.drawable.round)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		Log.i("ww","ww3");
		
		listView = (GridView) findViewById(R.id.gridview);
        ((GridView)listView).setOnScrollListener(new ProductImageScrollListener(this));

        Button returnButton = (Button)findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new BackClickListener(this));
        // The product request is sent only when the productid extra is present; otherwise the
        // screen stays without data.
        if(productId != null )
		{
        	Log.i("typeOne22","typeOneId:"+typeOneId+"  "+typeTwoId);
			RequestParams params = new RequestParams();
			String targetStr = "www.storefront.example";
			targetStr += productId;
			params.put("userid",userId);
			params.put("id", productId);
			params.put("table", "product");
			// The sign is the MD5 of a fixed prefix followed by the product id.
			params.put("sign",CommonUtils.md5(targetStr));
			dataAction = "getdatalist";
			String url=settings.getString("server", getString(R.string.weburl));
			url += "httpbusiness/jxc/getdatabyid.ashx"
			;
			try {
				Log.i("getUrl2",url);
				new CommonUtils();
				CommonUtils.isNetworkAvailable(getApplicationContext());
				httpClient.get(url,params,new ImageDetailResponseHandler(this));;
			} catch (Exception e){
				Log.i("ex",e.getMessage());
			}  

		}	
		// bindData writes the title into this view.
		titleView = (TextView)findViewById(R.id.title);
		

		Button buyButton = (Button)findViewById(R.id.buyButton);
	    buyButton.setOnClickListener(new AddToCartClickListener(this));		
		
        
    }
    
     
}
