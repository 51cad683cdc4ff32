/*
 * Deletes the selected product type on the server when the dialog's delete button is pressed in
 * edit mode. It dismisses the dialog and posts userid, table, id and userrole to deleteData.ashx
 * on the configured server. The request is handed to the activity's sendRequest.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.RequestParams;

final class ProductTypeDeleteClickListener implements View.OnClickListener {
    final ProductType owner;
    private final Dialog dialog;

    ProductTypeDeleteClickListener(ProductType activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.dialogMode == "edit") {
            this.dialog.dismiss();
            SharedPreferences settings = this.owner.getSharedPreferences("user_info", this.owner.MODE_PRIVATE);
            RequestParams params = new RequestParams();
            params.put("userid", this.owner.userId);
            params.put("table", "producttype");
            params.put("id", this.owner.selectedId);
            params.put("userrole", this.owner.userRole);
            // The base URL is the user_info preference "server", or the weburl string resource if
            // that is absent. It is joined directly to the path, so it must end with a slash.
            String url = String.valueOf(settings.getString("server", this.owner.getString(R.string.weburl))) + "httpbusiness/deleteData.ashx";
            this.owner.sendRequest(params, url);
            this.owner.dialogText = "";
        }
    }
}
