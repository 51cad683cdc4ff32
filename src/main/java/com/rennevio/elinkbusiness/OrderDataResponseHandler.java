/*
 * Response handler for SubmitOrder requests that shows a cancelable spinner while a request runs
 * and then routes the reply. onStart creates the dialog in the shared submitOrder.progressDialog
 * field, and every later callback dismisses that same field, so onStart must have run first. A
 * reply of nopass opens the purchase dialog; otherwise the reply goes to SubmitOrder.fillUserData
 * only when the activity's requestName is getuserdata.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrderDataResponseHandler extends AsyncHttpResponseHandler {

    final SubmitOrder submitOrder;

    OrderDataResponseHandler(SubmitOrder submitorder)
    {
        super();
        submitOrder = submitorder;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
    	submitOrder.progressDialog.dismiss();
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
        // Superclass handling runs first, then the spinner closes and a fixed message is shown
        // whatever the throwable was.
        super.onFailure(throwable, s);
        submitOrder.progressDialog.dismiss();
        if(throwable.getMessage() != null)
        {
            String s1 = "OnFailure1!";
            String s2 = throwable.getMessage();
            Log.i(s1, s2);
        }
        String s3 = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\u8BF7\u7A0D\u540E\u518D\u8BD5";
        Toast toast = Toast.makeText(submitOrder.getApplicationContext(), s3, Toast.LENGTH_LONG);
        toast.show();
        String s4 = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6";
        String s5 = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6";
        Log.i(s4, s5);
    }

    @Override
    public final void onFinish()
    {
    	submitOrder.progressDialog.dismiss();
    }

    @Override
    public final void onStart()
    {
    	submitOrder.progressDialog = new ProgressDialog(submitOrder);
    	submitOrder.progressDialog.setCancelable(true);
    	submitOrder.progressDialog.setMessage("Loading...");
    	submitOrder.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        submitOrder.progressDialog.setProgress(0);
        submitOrder.progressDialog.show();
        String s = "EOH";
        String s1 = "onStart()";
        Log.i(s, s1);
    }

    @Override
    public final void onSuccess(String s)
    {
    	submitOrder.progressDialog.dismiss();
        StringBuilder stringbuilder = (new StringBuilder("success   ")).append(s).append("  requestType= ");
        String s1 = submitOrder.requestName;
        StringBuilder stringbuilder1 = stringbuilder.append(s1);
        System.out.println(stringbuilder1.toString());
        // The nopass test comes before the requestName test, so it wins for every request type;
        // any other reply for another requestName is only printed.
        if("nopass".equals(s))
        {
        	submitOrder.showPurchaseDialog();
        } else
        if("getuserdata".equals(submitOrder.requestName))
        {
        	SubmitOrder.fillUserData(submitOrder, s);
        }
    }

}
