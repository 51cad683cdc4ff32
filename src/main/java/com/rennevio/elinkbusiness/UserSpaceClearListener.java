package com.rennevio.elinkbusiness;

import android.view.View;

final class UserSpaceClearListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceClearListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.checkVersion(userSpace);
    }
}
