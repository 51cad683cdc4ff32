package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.util.Log;

final class DownloadUpdateListener
        implements android.content.DialogInterface.OnClickListener
{

    final UserSpace userSpace;
    private final String updateurl;

    DownloadUpdateListener(UserSpace userspace, String s)
    {
        userSpace = userspace;
        updateurl = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = "updateurl";
        Log.i(s, updateurl);
        String s2 = updateurl;
        CommonUtils.openUrl(s2, userSpace);
    }
}
