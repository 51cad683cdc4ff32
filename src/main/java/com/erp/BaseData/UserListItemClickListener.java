/*
 * Row click handler for UserList. It records the clicked row's position, Id and joined field text
 * on the activity. It then either returns the choice to the caller or opens the edit form.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final UserList userList;
	UserListItemClickListener(UserList userList){
		this.userList = userList;
	}
	@SuppressWarnings({"unchecked"})
	public final void onItemClick(AdapterView parent, View viewClicked,
			int position, long id) {
		HashMap<String,String> item =(HashMap<String,String>) userList.listView.getItemAtPosition(position);
		userList.selectedPosition = position;
		userList.selectedId = item.get("Id");
		// The fields are joined with commas in the order Name, Address, Phone, Remark. A missing
		// key adds the text "null", for example "Ann,null,123,null".
		userList.fieldValues = item.get("Name")+","+item.get("Address")+","+item.get("Phone")+","+item.get("Remark");
		Log.i("showText", userList.fieldValues);
		if("select".equals(userList.mode))
		{
			// In select mode, the activity's own launch intent is reused to carry the result back
			// before the activity finishes.
			Intent intent = userList.getIntent();
			Bundle b = new Bundle();
			b.putString("Id", userList.selectedId);
			b.putString("name", item.get("Name"));
			intent.putExtras(b);
			// The extras carry "Id" and "name".
			userList.setResult(Activity.RESULT_OK, intent);
			userList.finish();
		}
		else
		{
			// Any other mode is switched to edit before showForm, so the form opens for the row
			// just recorded.
			userList.mode = "edit";
		userList.showForm();
		}
	}
};
