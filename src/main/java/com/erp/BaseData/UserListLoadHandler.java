/*
 * onStart shows a spinner ProgressDialog saved in userList.progressDialog, and the failure, finish
 * and success callbacks all dismiss it. A success body of "nopass" shows a purchase toast and
 * opens an order page through CommonUtils.openUrl. Other bodies are logged and passed to
 * UserList's display or appendUsers. Only the failure overload that receives the content tells the
 * user, with a toast.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Handles list loads and searches for UserList. The branch taken depends on userList.requestAction,
 * which the caller sets before sending.
 */
final class UserListLoadHandler extends AsyncHttpResponseHandler {

	final UserList userList;
	UserListLoadHandler(UserList userList) {
		this.userList = userList;
	}
	@Override
	public final void onFailure(Throwable error) {
		// This overload only dismisses and logs; no toast is shown.
		userList.progressDialog.dismiss();
		 if(error.getMessage()!=null)
	     {
	    	 Log.i("OnFailure1!", error.getMessage());  
	     }
	}
	
	

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// The superclass handler runs first, and then the dialog is dismissed and a long toast is
		// shown.
		userList.progressDialog.dismiss();
		if(error.getMessage()!=null)
		{
			Log.i("OnFailure1!", error.getMessage());  
		}
		Toast.makeText(userList.getApplicationContext(),"网络连接超时请稍后再试", Toast.LENGTH_LONG)
		.show();
		Log.i("网络连接超时", "网络连接超时");
	}



	@Override
	public final void onFinish() {
		userList.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		// A new dialog for each request overwrites the shared field, so later callbacks dismiss
		// the dialog shown for this request.
		userList.progressDialog = new ProgressDialog(userList);
		userList.progressDialog.setCancelable(true);
		userList.progressDialog.setMessage("Loading...");
		userList.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		userList.progressDialog.setProgress(0);
		userList.progressDialog.show();
		Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response) {
		userList.progressDialog.dismiss();
		// Because the literal comes first, a null body does not match here. The null check below
		// guards only the log call.
		if("nopass".equals(response))
		{
			Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Please_Purchase_On_rennevio_com), Toast.LENGTH_LONG)
			.show();
			CommonUtils.openUrl("http://www.vendor.example/invoicing/order.aspx",userList);
		}
		else
		{
			if(response!=null)
			{
				Log.i("get response", response);
			}	

	
		// For "getdatalist", a list that already holds rows is filled through appendUsers, and an
		// empty one through display. Any other requestAction leaves the list alone.
		if("getdatalist".equals(userList.requestAction))
		{
			// userList.userList is the list of rows already shown; its size decides between
			// appending and displaying.
			if(userList.userList.size()>0)
			{
				userList.appendUsers(response);
			}
			else{
				userList.display(response);
			}
		}
		else if("search".equals(userList.requestAction))
		{
			// A search reply always goes through display, whatever the list already holds.
			userList.display(response);
		}
		}
	}

};
