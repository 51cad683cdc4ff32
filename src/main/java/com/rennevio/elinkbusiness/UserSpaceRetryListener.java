package com.rennevio.elinkbusiness;

import android.view.View;

final class UserSpaceRetryListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    UserSpaceRetryListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.showRegisterDialog(userSpace);
    }
}
