/*
 * Forwards each click to UserSpace.logout with the UserSpace given at construction; the clicked
 * view is never read.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class LogoutClickListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    LogoutClickListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.logout(userSpace);
    }
}
