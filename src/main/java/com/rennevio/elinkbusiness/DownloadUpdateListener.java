/*
 * Dialog button listener that holds an update address given at construction; a click logs that
 * address and opens it through CommonUtils.openUrl with the UserSpace activity.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.util.Log;

final class DownloadUpdateListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;
    private final String updateurl;

    DownloadUpdateListener(UserSpace userspace, String url)
    {
        userSpace = userspace;
        updateurl = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Log.i("updateurl", updateurl);
        CommonUtils.openUrl(updateurl, userSpace);
    }
}
