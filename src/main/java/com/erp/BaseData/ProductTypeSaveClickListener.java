/*
 * Saves the name typed in the type dialog as a product type record on the server. An empty name
 * stops with a toast. Otherwise the dialog closes, and the activity's dialogMode chooses between
 * an edit of selectedId and an add with id 0. A record string built from the name, belong, user
 * and current time is then posted with userid, table and userrole to addData.ashx through the
 * activity's sendRequest.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;
import com.loopj.android.http.RequestParams;

final class ProductTypeSaveClickListener implements View.OnClickListener {
    final ProductType owner;
    private final Dialog dialog;
    private final EditText nameInput;

    ProductTypeSaveClickListener(ProductType activity, EditText editText, Dialog dialog) {
        this.owner = activity;
        this.nameInput = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only a zero-length name is refused; a name made only of spaces is accepted.
        if (this.nameInput.getText().toString().length() == 0) {
            Toast.makeText(this.owner.getApplicationContext(), "Please input Username", Toast.LENGTH_LONG).show();
            return;
        }
        this.dialog.dismiss();
        RequestParams params = new RequestParams();
        if (this.owner.dialogMode == "edit") {
            this.owner.requestAction = "edit";
            params.put("mode", "edit");
            params.put("id", this.owner.selectedId);
        } else {
            // requestAction is set before sending so that reply handling can tell which action the
            // reply belongs to.
            this.owner.requestAction = "add";
            params.put("mode", "add");
            // An add sends id and serverid as 0, while an edit sends the selected id in both.
            this.owner.selectedId = "0";
        }
        // one record in the server's table format, terminated by '|'
        String data = "{\"typename\":\"" + this.nameInput.getText().toString() + "\",\"id\":" + this.owner.selectedId + ",\"typeindex\":0,\"serverid\":" + this.owner.selectedId + ",\"belong\":\"" + this.owner.belong + "\",\"datafrom\":1,\"addtime\":\"" + CommonUtils.getCurrentTime() + "\",\"flag\":1,\"userid\":" + this.owner.userId + ",\"addeditdel\":1}|";
        Log.i("tableData", "tableData=" + data);
        SharedPreferences settings = this.owner.getSharedPreferences("user_info", this.owner.MODE_PRIVATE);
        params.put("userid", this.owner.userId);
        params.put("table", "producttype");
        params.put("tableData", data);
        params.put("userrole", this.owner.userRole);
        String url = String.valueOf(settings.getString("server", this.owner.getString(R.string.weburl))) + "httpbusiness/addData.ashx";
        this.owner.sendRequest(params, url);
    }
}
