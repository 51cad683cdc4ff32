/*
 * Search button handler that delegates to UserList.searchUsers. It keeps no state of its own.
 */
package com.erp.BaseData;

import android.view.View;

final class UserSearchListener implements
		android.view.View.OnClickListener {
	final UserList userList;

	public final void onClick(View view) {
        userList.searchUsers();
	}

	UserSearchListener(UserList userList) {
		this.userList = userList;
	}

}
