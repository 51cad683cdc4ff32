package com.rennevio.elinkbusiness;

import android.view.View;

final class UserSpaceSyncListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceSyncListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.logout(userSpace);
    }
}
