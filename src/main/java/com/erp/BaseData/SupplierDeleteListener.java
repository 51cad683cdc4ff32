/*
 * Delete button for the supplier edit dialog. In edit mode it closes the dialog and posts the user
 * id, table name, selected record id and user role to the server's deleteData endpoint through
 * Supplier.postRequest.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.RequestParams;

final class SupplierDeleteListener implements
		android.view.View.OnClickListener {
	final Supplier supplier;
	private final Dialog dialog;

	SupplierDeleteListener(Supplier supplier, Dialog dialog) {
		this.supplier = supplier;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// Edit mode is entered by tapping a list row, which also sets selectedId. In any other
		// mode the click does nothing and the dialog stays open.
		if (supplier.mode == "edit") {
			dialog.dismiss();
			final SharedPreferences settings = supplier.getSharedPreferences("user_info", 0);

			RequestParams requestParams = new RequestParams();
			requestParams.put("userid", supplier.userId);
			requestParams.put("table", "supplier");
			requestParams.put("id", supplier.selectedId);
			requestParams.put("userrole", supplier.userRole);
			// The server base comes from the user_info preferences, or the weburl string resource
			// if none is stored. The path is appended directly, so the base must end with a slash.
			String server = settings.getString("server", supplier.getString(R.string.weburl));
			String url = server + "httpbusiness/deleteData.ashx";
			supplier.postRequest(requestParams, url);
			// The selected row's summary text is cleared as soon as the request is posted, before
			// any reply arrives.
			supplier.selectedText = "";
		}
	}

}
