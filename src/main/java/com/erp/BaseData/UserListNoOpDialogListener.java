/*
 * Dialog button handler with an empty onClick, so the button relies only on the dialog's default
 * dismissal.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class UserListNoOpDialogListener implements DialogInterface.OnClickListener {
	final UserList userList;
	UserListNoOpDialogListener(UserList userList) {
		this.userList = userList;
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
};
