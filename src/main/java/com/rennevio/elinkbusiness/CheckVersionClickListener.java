/*
 * Passes the UserSpace activity held since construction to the static checkVersion whenever the
 * view it is set on is tapped.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class CheckVersionClickListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    CheckVersionClickListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        UserSpace.checkVersion(userSpace);
    }
}
