/*
 * Dialog button listener holding the UserSpace it was made for; its onClick body is empty, so a
 * click runs no code here.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceCancelListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceCancelListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
