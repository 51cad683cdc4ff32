/*
 * Dialog button listener that keeps a UserSpace reference; onClick has an empty body, so pressing
 * the button executes nothing here.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceCloseListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceCloseListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
