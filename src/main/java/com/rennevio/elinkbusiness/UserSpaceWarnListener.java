/*
 * Dialog button listener built around a UserSpace; onClick has no statements, so choosing this
 * button runs no code here.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceWarnListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceWarnListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
