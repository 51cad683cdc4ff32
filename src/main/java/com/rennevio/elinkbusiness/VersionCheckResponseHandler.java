/*
 * Response handler for UserSpace requests that include the version check. While
 * userSpace.requestType is checkversion no spinner is created or dismissed, so the check runs
 * without a loading dialog; for other types each callback creates or dismisses
 * userSpace.progressDialog. onSuccess compares the server's version with the installed one and
 * either offers an update or shows a fixed message.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class VersionCheckResponseHandler extends AsyncHttpResponseHandler {

    final UserSpace userSpace;

    VersionCheckResponseHandler(UserSpace userspace)
    {
        super();
        userSpace = userspace;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        // The same requestType test guards every callback, so the dialog is only dismissed for
        // request types where onStart created it.
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        if(throwable.getMessage() != null)
        {
            Log.i("OnFailure1!", throwable.getMessage());
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String content)
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        // Unlike the one-argument failure, this one always shows a fixed toast, even during a
        // version check.
        Toast.makeText(userSpace.getApplicationContext(), "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\u8BF7\u7A0D\u540E\u518D\u8BD5(connect time out)", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onFinish()
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        Log.d("onFinish", "postfinish");
    }

    @Override
    public final void onStart()
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog = new ProgressDialog(userSpace);
        	userSpace.progressDialog.setCancelable(true);
        	userSpace.progressDialog.setMessage("Loading...");
        	userSpace.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            userSpace.progressDialog.setProgress(0);
            userSpace.progressDialog.show();
        }
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onSuccess(String response)
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        Log.i("postonSuccess response", response);
        System.out.println("success");
        // Replies without a colon after the first character are ignored and nothing is shown.
        if(response.indexOf(":") > 0)
        {
            String localVersion = CommonUtils.getVersionName(userSpace.getApplicationContext());
            // Expected shape is version:field:part:part; for 1.5:x:a:b with local 1.2, 1.5 > 1.2
            // and showUpdateDialog gets x and a:b, rejoining the colon the split removed, while
            // parts beyond the fourth are dropped.
            String[] update = response.split(":");
            Log.i("localversion=", localVersion);
            // Offer the update only when the server's version is newer than the installed one
            if(Float.parseFloat(update[0]) > Float.parseFloat(localVersion))
            {
                // A newer version with fewer than four parts shows nothing.
                if(update.length > 3)
                {
                    UserSpace.showUpdateDialog(userSpace, update[1], update[2] + ":" + update[3]);
                }
            } else
            {
                Toast.makeText(userSpace.getApplicationContext(), "\u4F60\u7684\u662F\u6700\u65B0\u7248\u672C", Toast.LENGTH_LONG).show();
            }
        }
    }

}
