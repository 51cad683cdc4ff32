/*
 * View click listener that closes the UserSpace activity it was built with by calling finish() on
 * every click.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class CloseUserSpaceListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;

    CloseUserSpaceListener(UserSpace userspace)
    {
        userSpace = userspace;
    }

    @Override
    public final void onClick(View view)
    {
        userSpace.finish();
    }
}
