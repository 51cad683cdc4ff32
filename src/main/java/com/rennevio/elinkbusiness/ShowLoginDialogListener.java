/*
 * Forwards every tap on the view it is attached to into the held UserSpace's showLoginDialog and
 * ignores which view was tapped.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class ShowLoginDialogListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    ShowLoginDialogListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        userSpace.showLoginDialog();
    }
}
