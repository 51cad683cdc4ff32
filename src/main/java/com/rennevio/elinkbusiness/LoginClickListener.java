/*
 * Handles the login dialog's submit button: it checks that username and password are non-empty and
 * shows a toast for the first empty one, otherwise it closes the dialog and posts a login request
 * through UserSpace.postRequest. The request carries the username, the UserSpace.md5 value of the
 * password, the role saved in user_info, and fixed values for appname, localPassword, lat and lng;
 * it goes to the saved server address, or the weburl resource when none is saved.
 */
package com.rennevio.elinkbusiness;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

final class LoginClickListener
        implements android.view.View.OnClickListener
{

    final UserSpace userSpace;
    private final EditText usernameInput;
    private final EditText passwordInput;
    private final Dialog loginDialog;

    LoginClickListener(UserSpace userspace, EditText username, EditText password, Dialog dialog)
    {
        userSpace = userspace;
        usernameInput = username;
        passwordInput = password;
        loginDialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Username is checked before password, so with both empty only the username toast appears
        // and the dialog stays open.
        if(usernameInput.getText().toString().length() == 0)
        {
            Toast.makeText(userSpace.getApplicationContext(), "Please input Username", Toast.LENGTH_LONG).show();
        } else
        if(passwordInput.getText().toString().length() == 0)
        {
            Toast.makeText(userSpace.getApplicationContext(), "Please input password", Toast.LENGTH_LONG).show();
        } else
        {
            loginDialog.dismiss();
            SharedPreferences sharedpreferences = userSpace.getSharedPreferences("user_info", 0);
            String role = sharedpreferences.getString("role", "");
            RequestParams requestparams = new RequestParams();
            requestparams.put("username", usernameInput.getText().toString());
            requestparams.put("password", UserSpace.md5(passwordInput.getText().toString()));
            requestparams.put("appname", "ElinkBusiness");
            requestparams.put("localPassword", "");
            requestparams.put("lat", "0");
            requestparams.put("lng", "0");
            requestparams.put("role", role);
            // Set before the post; UserSpaceResponseHandler stores this field as the username when
            // it gets a positive numeric reply.
            userSpace.userName = usernameInput.getText().toString();
            // The endpoint path is appended directly, so the stored server value must already end
            // with a slash.
            String server = sharedpreferences.getString("server", userSpace.getString(R.string.weburl));
            userSpace.postRequest(requestparams, server + "AjaxFunction/Login.ashx");
        }
        Log.i("AlertDialog", "TextEntry 1 Entered " + usernameInput.getText().toString());
        Log.i("AlertDialog", "TextEntry 1 Entered ******");
    }
}
