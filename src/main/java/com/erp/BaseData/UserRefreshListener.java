package com.erp.BaseData;

import android.view.View;

final class  UserRefreshListener implements
		android.view.View.OnClickListener {
	final UserList userList;

	public final void onClick(View view) {
          userList.addUser();
	}

	UserRefreshListener(UserList userList) {
		this.userList = userList;
	}
}
