package com.rennevio.elinkbusiness;

import android.view.View;

final class ReloadUserSpaceListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    ReloadUserSpaceListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        userSpace.showLoginDialog();
    }
}
