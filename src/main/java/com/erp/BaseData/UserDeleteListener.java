/*
 * Delete button for the user edit dialog. In edit mode it closes the dialog and posts the user id,
 * table "user", selected record id and user role to the server's deleteData endpoint through
 * UserList.postRequest.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.RequestParams;

final class UserDeleteListener implements
		android.view.View.OnClickListener {
	final UserList userList;
	private final Dialog dialog;

	UserDeleteListener(UserList user, Dialog dialog) {
		this.userList = user;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// In any mode other than edit the click is ignored, and the dialog stays open.
		if (userList.mode == "edit") {
			dialog.dismiss();
			final SharedPreferences settings = userList.getSharedPreferences("user_info", 0);

			RequestParams requestParams = new RequestParams();
			requestParams.put("userid", userList.userId);
			requestParams.put("table", "user");
			requestParams.put("id", userList.selectedId);
			requestParams.put("userrole", userList.userRole);
			// The server base comes from the user_info preferences, or the weburl resource if none
			// is stored. The path is appended directly, so the base must end with a slash.
			String server = settings.getString("server", userList.getString(R.string.weburl));
			String url = server + "httpbusiness/deleteData.ashx";
			userList.postRequest(requestParams, url);
			// fieldValues is cleared right after posting, before the server replies.
			userList.fieldValues = "";
		}
	}

}
