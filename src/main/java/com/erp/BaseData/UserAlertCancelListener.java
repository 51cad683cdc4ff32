/*
 * Cancel button handler for a UserList dialog. Its onClick is empty, so a press changes no user
 * list state.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class UserAlertCancelListener implements android.content.DialogInterface.OnClickListener {
	final UserList userList;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	UserAlertCancelListener(UserList userList) {
		this.userList = userList;
	}
}
