/*
 * Response handler for order submission from SubmitOrder. onStart puts a new cancelable spinner
 * into the shared submitOrder.progressDialog field and every other callback dismisses it, so each
 * relies on onStart having run. onSuccess looks at the reply text: nopass opens the purchase
 * dialog, success shows a toast and starts payment, and for a submitorder request a reply
 * containing a colon clears the saved cart, closes the screen and starts payment.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class SubmitOrderResponseHandler extends AsyncHttpResponseHandler {

    final SubmitOrder submitOrder;

    SubmitOrderResponseHandler(SubmitOrder submitorder)
    {
        super();
        submitOrder = submitorder;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
    	submitOrder.progressDialog.dismiss();
        String s = "OnFailure1!";
        String s1 = throwable.getMessage();
        // Only a non-null message is logged; otherwise this callback just closes the spinner.
        if(s1 != null)
        {
            Log.i(s, s1);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
    	submitOrder.progressDialog.dismiss();
        // Shows a fixed message regardless of the throwable or the response content.
        String s1 = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\u8BF7\u7A0D\u540E\u518D\u8BD5(connect time out)";
        Toast toast = Toast.makeText(submitOrder.getApplicationContext(), s1, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public final void onFinish()
    {
    	submitOrder.progressDialog.dismiss();
        String s = "onFinish";
        String s1 = "postfinish";
        Log.d(s, s1);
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
        String s1 = "postonSuccess response";
        StringBuilder stringbuilder = (new StringBuilder("response=")).append(s);
        String s2 = stringbuilder.toString();
        Log.i(s1, s2);
        System.out.println("success");
        // nopass is checked first and ends handling; the success and submitorder branches below
        // are reached only for other replies.
        if("nopass".equals(s))
        {
        	submitOrder.showPurchaseDialog();
        } else
        {
            // The reply must be exactly success; payment is chosen by paymentType, and a value
            // other than the three tested starts no payment.
            if("success".equals(s))
            {
            	 StringBuilder stringbuilder1 = (new StringBuilder(String.valueOf(submitOrder.getString(R.string.Submit)))).append(" ").append(submitOrder.getString(R.string.Success));
                String s3 = stringbuilder1.toString();
                Toast toast = Toast.makeText(submitOrder.getApplicationContext(), s3, Toast.LENGTH_LONG);
				toast.show();
                if("paypal".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithPaypal(submitOrder);
                } else
                if("alipay".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithAlipay();
                } else
                if("wu".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithWesternUnion();
                }
            }
            String s4 = "requestType";
            StringBuilder stringbuilder2 = (new StringBuilder("requestType=")).append(submitOrder.requestName);
            String s5 = stringbuilder2.toString();
            Log.i(s4, s5);
            // indexOf > 0 needs a colon after at least one character, as in 123:ok; success has no
            // colon, so this block and the one above never run for the same reply.
            if("submitorder".equals(submitOrder.requestName) && s.indexOf(":") > 0)
            {
                SharedPreferences sharedpreferences = submitOrder.getSharedPreferences("user_info", 0);
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                // Clears the stored ids entry and then the ShoppingCart table, so the saved cart
                // is empty after a submitted order.
                editor.putString("ids", "");
                editor.commit();
                StringBuilder stringbuilder3 = (new StringBuilder(String.valueOf(submitOrder.getString(R.string.Submit)))).append(" ").append(submitOrder.getString(R.string.Success));
                String s6 = stringbuilder3.toString();
                Toast toast1 = Toast.makeText(submitOrder.getApplicationContext(), s6, Toast.LENGTH_LONG);
				toast1.show();
                String s7 = "delete from  ShoppingCart ";
                com.welverex.data.InvoicingDatabase.executeSql(s7);
                // finish() only asks the activity to close; execution continues, so the payment
                // call below still runs with submitOrder.
                submitOrder.finish();
                if("paypal".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithPaypal(submitOrder);
                } else
                if("alipay".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithAlipay();
                } else
                if("wu".equals(submitOrder.paymentType))
                {
                	SubmitOrder.payWithWesternUnion();
                }
            }
        }
    }

}
