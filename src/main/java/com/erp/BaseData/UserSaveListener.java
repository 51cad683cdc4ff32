/*
 * Save button for the user dialog. It passes each input through UserList.cleanText, requires a
 * name, then posts the record as a hand-built JSON object with table "user" to the server's
 * addData endpoint. UserList.mode selects edit or add for both the "mode" parameter and
 * UserList.requestAction. Add mode resets selectedId to "0".
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.RequestParams;

final class UserSaveListener implements View.OnClickListener {
	private final EditText nameInput;
	private final EditText addressInput;
	private final EditText phoneInput;
	private final EditText remarkInput;
	private final Dialog dialog;
	final UserList userList;

	UserSaveListener(UserList user, EditText nameInput,
			EditText addressInput, EditText phoneInput, EditText remarkInput,
			Dialog dialog) {
		this.userList = user;
		this.nameInput = nameInput;
		this.addressInput = addressInput;
		this.phoneInput = phoneInput;
		this.remarkInput = remarkInput;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		String namestr = userList.cleanText(nameInput.getText().toString());
		String addressstr = userList.cleanText(addressInput.getText().toString());
		String remarkstr = userList.cleanText(remarkInput.getText().toString());
		String phonestr = userList.cleanText(phoneInput.getText().toString());
		Log.i("name,address,phone,remark:",
				namestr + "," + addressstr + "," + phonestr + "," + remarkstr);
		// Only the name is required. Empty address, phone and remark fields are sent as empty
		// quoted strings.
		if (namestr.length() == 0) {
			Toast.makeText(userList.getApplicationContext(),
					"Please input name", Toast.LENGTH_LONG).show();
			return;
		}
		// The dialog closes only after validation, so a missing name keeps the rest of the user's
		// input on screen.
		dialog.dismiss();
		Log.i("AlertDialog", "TextEntry 1 Entered "
				+ nameInput.getText().toString());
		RequestParams requestParams = new RequestParams();
		if (userList.mode == "edit") {
			userList.requestAction = "edit";
			requestParams.put("mode", "edit");
		} else {
			userList.requestAction = "add";
			requestParams.put("mode", "add");
			userList.selectedId = "0";
		}

		// The record is one JSON object followed by '|'. selectedId is written unquoted as both id
		// and serverid, and belong comes from UserList.belong. For example, in add mode with
		// userId 7 the text begins {"id":0,"serverid":0, and ends "userid":7}|.
		final String tableData = "{" + "\"id\":" + userList.selectedId + ","
				+ "\"serverid\":" + userList.selectedId + "," + "\"addeditdel\":"
				+ 1 + "," + "\"datafrom\":" + 1 + "," + "\"remarks\":"
				+ "\"" + remarkstr + "\"" + "," + "\"overdraft\":"
				+ 0 + "," + "\"actualpay\":" + 0 + ","
				+ "\"address\":" + "\"" + addressstr + "\"" + "," + "\"name\":"
				+ "\"" + namestr + "\"" + "," + "\"phone\":" + "\"" + phonestr
				+ "\"" + "," + "\"belong\":" + "\"" + userList.belong + "\""
				+ "," + "\"flag\":" + 1 + "," + "\"userid\":" + userList.userId + "}"
				+ "|";

		Log.i("tableData", "tableData=" + tableData);
		final SharedPreferences settings = userList.getSharedPreferences("user_info", 0);
		requestParams.put("userid", userList.userId);
		requestParams.put("table", "user");
		requestParams.put("tableData", tableData);
		requestParams.put("userrole", userList.userRole);
		// The server base is read from the user_info preferences, falling back to the weburl
		// resource. The addData path is appended directly.
		String server = settings.getString("server",
		      userList. getString(R.string.weburl));
		String url = server + "httpbusiness/addData.ashx";
		userList.postRequest(requestParams, url);
	}

}
