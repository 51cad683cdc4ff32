/*
 * Response handler for UserSpace requests. onStart creates a cancelable spinner in
 * userSpace.progressDialog; the failure and finish callbacks dismiss it only when it is non-null,
 * while onSuccess dismisses it unconditionally. onSuccess moves any extra fields after the user id
 * into the user_info preferences, then treats a positive numeric id as success and stores it with
 * userSpace.userName; the replies exists and emailexists, and anything else, each get their own
 * toast.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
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
        // Both failure callbacks toast the throwable's own message, and show nothing when that
        // message is null.
        if(throwable.getMessage() != null)
        {
            Log.i("OnFailure1!", throwable.getMessage());
            Toast.makeText(userSpace.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String content)
    {
        if(userSpace.progressDialog != null)
        {
            userSpace.progressDialog.dismiss();
        }
        if(throwable.getMessage() != null)
        {
            Log.i("OnFailure1!", throwable.getMessage());
            Toast.makeText(userSpace.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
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
    	userSpace.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        userSpace.progressDialog.setProgress(0);
        userSpace.progressDialog.show();
        Log.i("EOH", "onStart()");
    }

    @Override
    public final void onSuccess(String response)
    {
    	userSpace.progressDialog.dismiss();
        Log.i("postonSuccess response", response);
        System.out.println("success");
        // The user id may be followed by role, power and staff id, separated by ':'
        if(response.indexOf(":") > 0)
        {
            SharedPreferences sharedpreferences = userSpace.getSharedPreferences("user_info", 0);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            // Example: 42:2:7:15 stores userrole 2, userpower 7 and staffid 15 and leaves 42 as
            // the id; 42:2 stores only userrole. The two select lists are reset either way.
            String[] parts = response.split("\\:");
            editor.putString("userrole", parts[1]);
            if(parts.length > 2)
            {
                editor.putString("userpower", parts[2]);
            }
            if(parts.length > 3)
            {
                editor.putString("staffid", parts[3]);
            }
            editor.putString("AllSellSelectList", "");
            editor.putString("AllSelectList", "");
            editor.commit();
            // From here on the reply is just the id, so the numeric check below sees 42, not the
            // whole string.
            response = parts[0];
        } else
        if(CommonUtils.isNumeric(response))
        {
            // A bare numeric reply carries no role, so userrole is set to 1.
            SharedPreferences sharedpreferences1 = userSpace.getSharedPreferences("user_info", 0);
            android.content.SharedPreferences.Editor editor1 = sharedpreferences1.edit();
            editor1.putString("userrole", "1");
            editor1.commit();
        }
        if(CommonUtils.isNumeric(response))
        {
            // A numeric reply of 0 or less skips this block and shows no toast at all.
            if(Integer.parseInt(response) > 0)
            {
                Toast.makeText(userSpace.getApplicationContext(), R.string.Success, Toast.LENGTH_LONG).show();
                SharedPreferences sharedpreferences2 = userSpace.getSharedPreferences("user_info", 0);
                android.content.SharedPreferences.Editor editor2 = sharedpreferences2.edit();
                // Stores the id and the name set on UserSpace before the request was posted.
                editor2.putString("userid", response);
                editor2.putString("username", userSpace.userName);
                editor2.commit();
                // The preferences object reflects the commit above, so this holds whenever
                // userName was non-empty, and the select lists are cleared again.
                if(sharedpreferences2.getString("username", "").length() > 0)
                {
                    editor2.putString("AllSellSelectList", "");
                    editor2.putString("AllSelectList", "");
                    editor2.commit();
                }
            }
        } else
        if("exists".equals(response))
        {
            Toast.makeText(userSpace.getApplicationContext(), userSpace.getString(R.string.UsernameExists), Toast.LENGTH_LONG).show();
        } else
        if("emailexists".equals(response))
        {
            Toast.makeText(userSpace.getApplicationContext(), userSpace.getString(R.string.EmailExists), Toast.LENGTH_LONG).show();
        } else
        {
            // Any non-numeric reply other than exists and emailexists ends here with the
            // register-failed message.
            Toast.makeText(userSpace.getApplicationContext(), userSpace.getString(R.string.RegisterFail), Toast.LENGTH_LONG).show();
        }
    }

}
