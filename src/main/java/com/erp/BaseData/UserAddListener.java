/*
 * Calls addUser on the held UserList for every tap; the tapped view is not used.
 */
package com.erp.BaseData;

import android.view.View;

final class  UserAddListener implements
		android.view.View.OnClickListener {
	final UserList userList;

	public final void onClick(View view) {
          userList.addUser();
	}

	UserAddListener(UserList userList) {
		this.userList = userList;
	}
}
