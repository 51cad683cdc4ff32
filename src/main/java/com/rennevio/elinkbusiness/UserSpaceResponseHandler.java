package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class UserSpaceResponseHandler extends AsyncHttpResponseHandler {

    final UserSpace userSpace;

    UserSpaceResponseHandler(UserSpace userspace)
    {
        super();
        userSpace = userspace;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        if(userSpace.progressDialog != null)
        {
            userSpace.progressDialog.dismiss();
        }
        if(throwable.getMessage() != null)
        {
            String s = "OnFailure1!";
            String s1 = throwable.getMessage();
            Log.i(s, s1);
            Context context = userSpace.getApplicationContext();
            String s2 = throwable.getMessage();
            Toast toast = Toast.makeText(context, s2, 1);
            toast.show();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
        if(userSpace.progressDialog != null)
        {
            userSpace.progressDialog.dismiss();
        }
        if(throwable.getMessage() != null)
        {
            String s1 = "OnFailure1!";
            String s2 = throwable.getMessage();
            Log.i(s1, s2);
            Context context = userSpace.getApplicationContext();
            String s3 = throwable.getMessage();
            Toast toast = Toast.makeText(context, s3, 1);
            toast.show();
        }
    }

    @Override
    public final void onFinish()
    {
        if(userSpace.progressDialog != null)
        {
            userSpace.progressDialog.dismiss();
        }
    }

    @Override
    public final void onStart()
    {
    	userSpace.progressDialog = new ProgressDialog(userSpace);
    	userSpace.progressDialog.setCancelable(true);
    	userSpace.progressDialog.setMessage("Loading...");
    	userSpace.progressDialog.setProgressStyle(0);
        userSpace.progressDialog.setProgress(0);
        userSpace.progressDialog.show();
        String s = "EOH";
        String s1 = "onStart()";
        Log.i(s, s1);
    }

    @Override
    public final void onSuccess(String s)
    {
    	userSpace.progressDialog.dismiss();
        String s1 = "postonSuccess response";
        String s2 = s;
        Log.i(s1, s2);
        System.out.println("success");
        // The user id may be followed by role, power and staff id, separated by ':'
        if(s.indexOf(":") > 0)
        {
            SharedPreferences sharedpreferences = userSpace.getSharedPreferences("user_info", 0);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            String s3 = s;
            String s4 = "\\:";
            String as[] = s3.split(s4);
            String s5 = as[1];
            editor.putString("userrole", s5);
            if(as.length > 2)
            {
                String s7 = as[2];
                editor.putString("userpower", s7);
            }
            if(as.length > 3)
            {
                String s9 = as[3];
                editor.putString("staffid", s9);
            }
            editor.putString("AllSellSelectList", "");
            editor.putString("AllSelectList", "");
            editor.commit();
            String s11 = s;
            String s12 = "\\:";
            String as1[] = s11.split(s12);
            String s14 = as1[0];
            s = s14;
        } else
        if(CommonUtils.isNumeric(s))
        {
            SharedPreferences sharedpreferences1 = userSpace.getSharedPreferences("user_info", 0);
            android.content.SharedPreferences.Editor editor1 = sharedpreferences1.edit();
            editor1.putString("userrole", "1");
            editor1.commit();
        }
        if(CommonUtils.isNumeric(s))
        {
            if(Integer.parseInt(s) > 0)
            {
                Context context = userSpace.getApplicationContext();
                Toast toast = Toast.makeText(context, R.string.Success, 1);
                toast.show();
                SharedPreferences sharedpreferences2 = userSpace.getSharedPreferences("user_info", 0);
                android.content.SharedPreferences.Editor editor2 = sharedpreferences2.edit();
                String s15 = (new StringBuilder(String.valueOf(s))).toString();
                editor2.putString("userid", s15);
                String s16 = userSpace.userName;
                editor2.putString("username", s16);
                editor2.commit();
                String s17 = sharedpreferences2.getString("username", "");
                if(s17.length() > 0)
                {
                    editor2.putString("AllSellSelectList", "");
                    editor2.putString("AllSelectList", "");
                    editor2.commit();
                }
            }
        } else
        if("exists".equals(s))
        {
            Context context1 = userSpace.getApplicationContext();
            String s18 = userSpace.getString(R.string.UsernameExists);
            Toast toast1 = Toast.makeText(context1, s18, 1);
            toast1.show();
        } else
        if("emailexists".equals(s))
        {
            Context context2 = userSpace.getApplicationContext();
            String s19 = userSpace.getString(R.string.EmailExists);
            Toast toast2 = Toast.makeText(context2, s19, 1);
            toast2.show();
        } else
        {
            Context context3 = userSpace.getApplicationContext();
            String s20 = userSpace.getString(R.string.RegisterFail);
            Toast toast3 = Toast.makeText(context3, s20, 1);
            toast3.show();
        }
    }

}
