/*
 * Dialog button listener keeping the UserSpace it was created with; the empty onClick means a
 * press runs no code from here.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceNoOpListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceNoOpListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
