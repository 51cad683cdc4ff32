package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.Context;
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
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        if(throwable.getMessage() != null)
        {
            String s = "OnFailure1!";
            String s1 = throwable.getMessage();
            Log.i(s, s1);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        Context context = userSpace.getApplicationContext();
        String s1 = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\u8BF7\u7A0D\u540E\u518D\u8BD5(connect time out)";
        Toast toast = Toast.makeText(context, s1, 1);
        toast.show();
    }

    @Override
    public final void onFinish()
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        String s = "onFinish";
        String s1 = "postfinish";
        Log.d(s, s1);
    }

    @Override
    public final void onStart()
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog = new ProgressDialog(userSpace);
        	userSpace.progressDialog.setCancelable(true);
        	userSpace.progressDialog.setMessage("Loading...");
        	userSpace.progressDialog.setProgressStyle(0);
            userSpace.progressDialog.setProgress(0);
            userSpace.progressDialog.show();
        }
        String s = "EOH";
        String s1 = "onStart()";
        Log.i(s, s1);
    }

    @Override
    public final void onSuccess(String s)
    {
        if(!"checkversion".equals(userSpace.requestType))
        {
        	userSpace.progressDialog.dismiss();
        }
        String s1 = "postonSuccess response";
        StringBuilder stringbuilder = new StringBuilder("\u4F60\u7684\u662F\u6700\u65B0\u7248\u672C");
        String s2 = s;
        Log.i(s1, s2);
        System.out.println("success");
        if(s.indexOf(":") > 0)
        {
            CommonUtils commonutils = new CommonUtils();
            Context context = userSpace.getApplicationContext();
            String s3 = CommonUtils.getVersionName(context);
            String s4 = s;
            String s5 = ":";
            String as[] = s4.split(s5);
            String s6 = "localversion=";
            String s7 = s3;
            Log.i(s6, s7);
            Float float1 = Float.valueOf(Float.parseFloat(as[0]));
            float f = Float.parseFloat(s3);
            Float float2 = Float.valueOf(f);
            // Offer the update only when the server's version is newer than the installed one
            if(float1.floatValue() > float2.floatValue())
            {
                if(as.length > 3)
                {
                    String s8 = as[1];
                    StringBuilder stringbuilder1 = (new StringBuilder(String.valueOf(as[2]))).append(":");
                    String s9 = as[3];
                    String s10 = stringbuilder1.append(s9).toString();
                    UserSpace.showUpdateDialog(userSpace, s8, s10);
                }
            } else
            {
                Context context1 = userSpace.getApplicationContext();
                String s11 = stringbuilder.toString();
                Toast toast = Toast.makeText(context1, s11, 1);
                toast.show();
            }
        }
    }

}
