/*
 * Neutral button handler for a UserList dialog. The click body is empty, leaving only the dialog's
 * own button handling.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class UserAlertNeutralListener implements android.content.DialogInterface.OnClickListener {
	final UserList userList;

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	UserAlertNeutralListener(UserList userList) {
		this.userList = userList;
		
	}
}
