/*
 * HTTP callback for ElinkMerchant that shows and hides the activity's progress dialog and routes
 * each successful reply by the activity's requestType. List and search replies fill or extend the
 * merchant list, version replies may offer an update, and a "nopass" reply sends the user to the
 * purchase page. requestType must be set before the request starts, because onSuccess reads it
 * only when the reply arrives.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class MerchantResponseHandler extends AsyncHttpResponseHandler {
	final ElinkMerchant merchant;
	MerchantResponseHandler(ElinkMerchant em){
		merchant=em;
	}
	public void onFailure(Throwable error) {
		merchant.progressDialog.dismiss();
		if(error.getMessage()!=null){
		Log.i("OnFailure1!", error.getMessage());
		}
	}

	public void onFailure(Throwable error, String content) {
		merchant.progressDialog.dismiss();
		Toast.makeText(merchant.getApplicationContext(), "网络连接超时请稍后再试(connect time out)",Toast.LENGTH_LONG).show();
		if(error.getMessage()!=null){
		Log.i("OnFailure1!", error.getMessage());
		}
	}

	public void onFinish() {
		merchant.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	public void onStart() {
		// Version and purchase checks run without a spinner; every other request type gets a new
		// cancelable one.
		if (!"checkversion".equals(merchant.requestType)&&!"checkbuy".equals(merchant.requestType)) {
			merchant.progressDialog = new ProgressDialog(merchant);
			merchant.progressDialog.setCancelable(true);
			merchant.progressDialog.setMessage("Loading...");
			merchant.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			merchant.progressDialog.setProgress(0);
			merchant.progressDialog.show();
		}
		Log.i("request", "onStart()");
	};

	public void onSuccess(String response) {
		if (response != null) {
			Log.i("get response", response);
		} else {
			Log.i("get response", "response is null");
		}
		merchant.progressDialog.dismiss();
		// The purchase check comes first, so a "nopass" reply is never treated as list data.
		if("nopass".equals(response)){
			Toast.makeText(merchant.getApplicationContext(),merchant.getString(R.string.Please_Purchase_On_rennevio_com),Toast.LENGTH_LONG).show();
			CommonUtils.openUrl(merchant.server+"invoicing/buy.aspx",merchant);
		}
		else if("getdatalist".equals(merchant.requestType)){
			// If items are already loaded, the reply is appended as the next page. Otherwise it is
			// shown as the first page and the version check runs.
			if(merchant.items.size()>0){
				ElinkMerchant.appendData(merchant, response);
			}else{
				ElinkMerchant.initAdapter(merchant, response);
				ElinkMerchant.checkVersion(merchant);
			}	
		}else if("search".equals(merchant.requestType)){
			ElinkMerchant.initAdapter(merchant, response);
		}else if("checkversion".equals(merchant.requestType)){
			// A reply counts as version data only if it has a colon after its first character and
			// contains no "html", which keeps an HTML error page out of the parser.
			if(response.indexOf(":")>0&&response.indexOf("html")<0){
				CommonUtils util=new CommonUtils();
				String localVersion=util.getVersionName(merchant.getApplicationContext());
				// Colon-separated fields: remote version, update message, then a download address
				// split by its own colon into fields 2 and 3; e.g. "1.5:msg:a:b" gives version
				// 1.5, message msg and address "a:b".
				String[] update=response.split("\\:");
				Log.i("localversion=",localVersion);
				// Versions compare as floats, e.g. remote 1.5 against local 1.4 offers an update;
				// length above 3 also requires both address fields.
				if(Float.valueOf(update[0])>Float.valueOf(localVersion)&&update.length>3){
					String downloadUrl=update[2]+":"+update[3];
					ElinkMerchant.showUpdateDialog(merchant, update[1]);
				}				
			}
		}
	}
}
