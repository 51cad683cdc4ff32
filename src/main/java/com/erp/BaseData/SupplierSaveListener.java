/*
 * Save button for the supplier dialog. It passes each input through Supplier.cleanText, requires a
 * name, then posts the record as a hand-built JSON object to the server's addData endpoint.
 * Supplier.mode selects edit or add for both the "mode" parameter and Supplier.requestType. Add
 * mode also resets selectedId to "0".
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

final class SupplierSaveListener implements View.OnClickListener {
	private final EditText nameInput;
	private final EditText addressInput;
	private final EditText phoneInput;
	private final EditText remarkInput;
	private final Dialog dialog;
	final Supplier supplier;

	SupplierSaveListener(Supplier supplier, EditText nameInput,
			EditText addressInput, EditText phoneInput, EditText remarkInput,
			Dialog dialog) {
		this.supplier = supplier;
		this.nameInput = nameInput;
		this.addressInput = addressInput;
		this.phoneInput = phoneInput;
		this.remarkInput = remarkInput;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		String namestr = supplier.cleanText(nameInput.getText().toString());
		String addressstr = supplier.cleanText(addressInput.getText().toString());
		String remarkstr = supplier.cleanText(remarkInput.getText().toString());
		String phonestr = supplier.cleanText(phoneInput.getText().toString());
		Log.i("name,address,phone,remark:",
				namestr + "," + addressstr + "," + phonestr + "," + remarkstr);
		// Only the name is required. An empty address, phone or remark is sent as an empty quoted
		// string.
		if (namestr.length() == 0) {
			Toast.makeText(supplier.getApplicationContext(),
					"Please input name", Toast.LENGTH_LONG).show();
			return;
		}
		// The dialog closes only after the name check passes, so a missing name keeps everything
		// the user typed.
		dialog.dismiss();
		Log.i("AlertDialog", "TextEntry 1 Entered "
				+ nameInput.getText().toString());
		RequestParams requestParams = new RequestParams();
		if (supplier.mode == "edit") {
			supplier.requestType = "edit";
			requestParams.put("mode", "edit");
		} else {
			supplier.requestType = "add";
			requestParams.put("mode", "add");
			supplier.selectedId = "0";
		}

		// The record is one JSON object followed by a '|' character. selectedId goes in unquoted
		// as both id and serverid, and belong carries the current supplier or customer choice. For
		// example, with add mode and userId 7 the text starts {"id":0,"serverid":0, and ends
		// "flag":1,"userid":7}|.
		final String tableData = "{" + "\"id\":" + supplier.selectedId + ","
				+ "\"serverid\":" + supplier.selectedId + "," + "\"addeditdel\":"
				+ 1 + "," + "\"datafrom\":" + 1 + "," + "\"remarks\":"
				+ "\"" + remarkstr + "\"" + "," + "\"overdraft\":"
				+ 0 + "," + "\"actualpay\":" + 0 + ","
				+ "\"address\":" + "\"" + addressstr + "\"" + "," + "\"name\":"
				+ "\"" + namestr + "\"" + "," + "\"phone\":" + "\"" + phonestr
				+ "\"" + "," + "\"belong\":" + "\"" + supplier.belong + "\""
				+ "," + "\"flag\":" + 1 + "," + "\"userid\":" + supplier.userId + "}"
				+ "|";

		Log.i("tableData", "tableData=" + tableData);
		final SharedPreferences settings = supplier.getSharedPreferences("user_info", 0);
		requestParams.put("userid", supplier.userId);
		requestParams.put("table", "supplier");
		requestParams.put("tableData", tableData);
		requestParams.put("userrole", supplier.userRole);
		// The server base comes from the user_info preferences, falling back to the weburl
		// resource. The endpoint path is appended directly.
		String server = settings.getString("server",
		      supplier. getString(R.string.weburl));
		String url = server + "httpbusiness/addData.ashx";
		supplier.postRequest(requestParams, url);
	}

}
