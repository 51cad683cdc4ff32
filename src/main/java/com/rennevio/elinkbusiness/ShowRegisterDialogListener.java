/*
 * Hands its UserSpace to the static UserSpace.showRegisterDialog on each tap and ignores which
 * view was clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class ShowRegisterDialogListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    ShowRegisterDialogListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.showRegisterDialog(userSpace);
    }
}
