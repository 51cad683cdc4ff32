/*
 * Handles replies to single-record actions on the UserList screen, such as delete, edit and add,
 * and reports each result with a toast. onStart shows a spinner ProgressDialog stored in
 * userList.progressDialog, and every other callback dismisses it. Success bodies are matched as
 * exact words, except an add, which is recognised by a colon in the body. Only a delete success
 * changes the list: it removes the row at userList.selectedPosition and notifies the adapter.
 */
package com.erp.BaseData;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class UserListMessageHandler extends AsyncHttpResponseHandler {
	final UserList userList;
		UserListMessageHandler(UserList userList){
			this.userList = userList;
		}
		@Override
		public final void onFailure(Throwable error) {
			// This failure overload closes the dialog with neither a log nor a toast.
			userList.progressDialog.dismiss();
		}

		@Override
		public final void onFailure(Throwable error, String content) {
			userList.progressDialog.dismiss();
			// Only the overload that receives the content shows the timeout toast.
			Toast.makeText(userList.getApplicationContext(),"网络连接超时请稍后再试", Toast.LENGTH_LONG).show();
		}

		@Override
		public final void onFinish() {
			userList.progressDialog.dismiss();
			Log.d("onFinish", "postfinish");
		}

		@Override
		public final void onStart() {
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
			if("nopass".equals(response))
			{
				Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Please_Purchase_On_rennevio_com), Toast.LENGTH_LONG)
				.show();
				CommonUtils.openUrl("http://www.vendor.example/invoicing/order.aspx",userList);
			}
			else
			{
				Log.i("postonSuccess response", response);
				System.out.println("success");
				// A body that matches none of the checks below is only logged, with no message to
				// the user.
				if("deletesuccess".equals(response))
				{
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Delete)+userList.getString(R.string.Success),Toast.LENGTH_LONG).show();
					// selectedPosition must still hold the row set by the last item click, as
					// UserListItemClickListener records it. Removing that index and then notifying
					// the adapter keeps the list view in step with userList.userList.
					userList.userList.remove(userList.selectedPosition);
					userList.adapter.notifyDataSetChanged();
				}
				else if("deletefail".equals(response))
				{	
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Delete)+userList.getString(R.string.Fail),Toast.LENGTH_LONG).show();

				}
				else if("editsuccess".equals(response))
				{	
					// An edit success only shows a toast; the rows in the list stay as they are.
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.edit)+userList.getString(R.string.Success),Toast.LENGTH_LONG).show();
	
				}
				else if("exists".equals(response))
				{	
					// The text is built from two string resources, the name label followed by the
					// exists label.
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Name)+userList.getString(R.string.exists),Toast.LENGTH_LONG).show();
				}
				else if(response.indexOf(":")>0&&response.indexOf("html")<0)
				{	
					// A body whose first colon comes after its first character, and which contains
					// no "html", counts as an add. For example, "a:b" matches, while ":b" and a
					// body holding an HTML page do not.
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.add)+userList.getString(R.string.Success),Toast.LENGTH_LONG).show();				
				}
				else if("nopass".equals(response))
				{
					Toast.makeText(userList.getApplicationContext(),userList.getString(R.string.Please_Purchase_On_rennevio_com), Toast.LENGTH_LONG)
					.show();
					CommonUtils.openUrl("http://www.vendor.example/invoicing/order.aspx",userList);
				}		
			}
		}

	};
