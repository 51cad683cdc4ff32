package com.rennevio.elinkbusiness;

import android.app.Dialog;
import android.content.Context;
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
    private final EditText zh;
    private final EditText mm;
    private final Dialog versionCheckDialog;

    LoginClickListener(UserSpace userspace, EditText edittext, EditText edittext1, Dialog dialog)
    {
        userSpace = userspace;
        zh = edittext;
        mm = edittext1;
        versionCheckDialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if(zh.getText().toString().length() == 0)
        {
            Context context = userSpace.getApplicationContext();
            Toast toast = Toast.makeText(context, "Please input Username", 1);
            toast.show();
        } else
        if(mm.getText().toString().length() == 0)
        {
            Context context1 = userSpace.getApplicationContext();
            Toast toast1 = Toast.makeText(context1, "Please input password", 1);
            toast1.show();
        } else
        {
            versionCheckDialog.dismiss();
            SharedPreferences sharedpreferences = userSpace.getSharedPreferences("user_info", 0);
            String s = sharedpreferences.getString("lat", "");
            String s1 = sharedpreferences.getString("lng", "");
            String s2 = sharedpreferences.getString("role", "");
            RequestParams requestparams = new RequestParams();
            requestparams.put("username", zh.getText().toString());
            String s3 = UserSpace.md5(mm.getText().toString());
            requestparams.put("password", s3);
            requestparams.put("appname", "ElinkBusiness");
            requestparams.put("localPassword", "");
            requestparams.put("lat", "0");
            requestparams.put("lng", "0");
            requestparams.put("role", s2);
            String s4 = zh.getText().toString();
            userSpace.userName = s4;
            String s5 = sharedpreferences.getString("server", userSpace.getString(R.string.weburl));
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(s5))).append("AjaxFunction/Login.ashx");
            String s6 = stringbuilder.toString();
            userSpace.postRequest(requestparams, s6);
        }
        StringBuilder stringbuilder1 = (new StringBuilder("TextEntry 1 Entered ")).append(zh.getText().toString());
        Log.i("AlertDialog", stringbuilder1.toString());
        Log.i("AlertDialog", "TextEntry 1 Entered ******");
    }
}
