/*
 * Forwards each click to UserSpace.openPerfectUserInfo with the UserSpace given at construction;
 * which view was clicked is never read.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class OpenPerfectUserInfoListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    OpenPerfectUserInfoListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.openPerfectUserInfo(userSpace);
    }
}
