/*
 * Click listener that first dismisses the dialog given at construction and then asks UserSpace to
 * show its register dialog, so one dialog replaces the other on screen.
 */
package com.rennevio.elinkbusiness;

import android.app.Dialog;
import android.view.View;

final class DismissDialogRefreshListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;
    private final Dialog dialog;

    DismissDialogRefreshListener(UserSpace userspace, Dialog loginDialog)
    {
        userSpace = userspace;
        dialog = loginDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        UserSpace.showRegisterDialog(userSpace);
    }
}
