/*
 * OK button handler for a UserList dialog. Its click body is empty, so pressing it sends nothing.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class UserAlertOkListener implements android.content.DialogInterface.OnClickListener {
	final UserList userList;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	UserAlertOkListener(UserList userList) {
		this.userList = userList;
	}
}
