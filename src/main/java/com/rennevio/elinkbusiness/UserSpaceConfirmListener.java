/*
 * Dialog button listener constructed with a UserSpace; its onClick is empty, so a click on this
 * button runs no code of its own.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceConfirmListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceConfirmListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
