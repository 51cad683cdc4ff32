/*
 * Handles the register dialog's submit button. Fields are checked in order: username, password,
 * email, confirmation, then that the confirmation equals the password; the first failure shows a
 * toast and keeps the dialog open. When all pass, the dialog closes, a request with the username,
 * the UserSpace.md5 value of the password, the email and empty phone, address and recommendUser
 * fields is posted through UserSpace.postRequest, and the username and email are saved to the
 * user_info preferences.
 */
package com.rennevio.elinkbusiness;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

final class RegisterClickListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;
    private final EditText txtUsername;
    private final EditText txtPassword;
    private final EditText txtEmail;
    private final EditText txtConfirmPassword;
    private final Dialog registerDialog;

    RegisterClickListener(UserSpace userspace, EditText username, EditText password, EditText email, EditText confirmPassword, Dialog dialog)
    {
        userSpace = userspace;
        txtUsername = username;
        txtPassword = password;
        txtEmail = email;
        txtConfirmPassword = confirmPassword;
        registerDialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Only emptiness is tested; a field holding only spaces passes, because length counts
        // them.
        if(txtUsername.getText().toString().length() == 0)
        {
            Context context = userSpace.getApplicationContext();
            // Duration 1 is the value of Toast.LENGTH_LONG, matching the toasts in
            // LoginClickListener.
            Toast toast = Toast.makeText(context, "Please input Username", 1);
            toast.show();
        } else
        if(txtPassword.getText().toString().length() == 0)
        {
            Context context1 = userSpace.getApplicationContext();
            Toast toast1 = Toast.makeText(context1, "Please input password", 1);
            toast1.show();
        } else
        if(txtEmail.getText().toString().length() == 0)
        {
            Context context2 = userSpace.getApplicationContext();
            Toast toast2 = Toast.makeText(context2, "Please input email", 1);
            toast2.show();
        } else
        if(txtConfirmPassword.getText().toString().length() == 0)
        {
            Context context3 = userSpace.getApplicationContext();
            Toast toast3 = Toast.makeText(context3, "please re-enter password", 1);
            toast3.show();
        } else
        if(!txtConfirmPassword.getText().toString().equals(txtPassword.getText().toString()))
        {
            Context context4 = userSpace.getApplicationContext();
            Toast toast4 = Toast.makeText(context4, "password not the same", 1);
            toast4.show();
        } else
        {
            registerDialog.dismiss();
            SharedPreferences sharedpreferences = userSpace.getSharedPreferences("user_info", 0);
            String s = sharedpreferences.getString("lat", "");
            String s1 = sharedpreferences.getString("lng", "");
            RequestParams requestparams = new RequestParams();
            requestparams.put("username", txtUsername.getText().toString());
            // The password is sent as the UserSpace.md5 value, not as typed.
            String s2 = UserSpace.md5(txtPassword.getText().toString());
            requestparams.put("password", s2);
            requestparams.put("appname", "ElinkBusiness");
            requestparams.put("localPassword", "");
            requestparams.put("lat", "0");
            requestparams.put("lng", "0");
            requestparams.put("email", txtEmail.getText().toString());
            requestparams.put("phone", "");
            requestparams.put("address", "");
            requestparams.put("recommendUser", "");
            String s3 = txtUsername.getText().toString();
            // Set before posting, so UserSpaceResponseHandler, which stores userName on a positive
            // numeric reply, sees the new name.
            userSpace.userName = s3;
            String s4 = sharedpreferences.getString("server", userSpace.getString(R.string.weburl));
            // Same Login.ashx endpoint as the login listener; this request differs by also
            // carrying email, phone, address and recommendUser.
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(s4))).append("AjaxFunction/Login.ashx");
            String s5 = stringbuilder.toString();
            userSpace.postRequest(requestparams, s5);
            // These writes happen in the click handler right after postRequest returns, not in a
            // response handler; commit() writes them synchronously.
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            String s6 = userSpace.userName;
            editor.putString("username", s6);
            String s7 = txtEmail.getText().toString();
            editor.putString("email", s7);
            editor.commit();
        }
        StringBuilder stringbuilder1 = (new StringBuilder("TextEntry 1 Entered ")).append(txtUsername.getText().toString());
        Log.i("AlertDialog", stringbuilder1.toString());
        Log.i("AlertDialog", "TextEntry 1 Entered ******");
    }
}
