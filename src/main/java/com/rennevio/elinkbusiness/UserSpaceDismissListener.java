/*
 * Dialog button listener that stores the UserSpace passed in; onClick does nothing, so the button
 * press runs no code from this class.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class UserSpaceDismissListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceDismissListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
