package com.rennevio.elinkbusiness;

import android.view.View;

final class UserSpaceRefreshListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceRefreshListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.openPerfectUserInfo(userSpace);
    }
}
