/*
 * Back button handler that finishes the UserList activity without setting any result.
 */
package com.erp.BaseData;

import android.view.View;

final class UserBackListener implements
		android.view.View.OnClickListener {
	final UserList userList;

	public final void onClick(View view) {
		userList.finish();
	}

	UserBackListener(UserList userList) {
		this.userList = userList;
	}

}
