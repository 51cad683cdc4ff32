/*
 * Handles HTTP callbacks for BuyProduct requests. onStart creates and shows the shared
 * progressDialog. Every ending path (success, either failure, finish) dismisses it, so onStart
 * must run before them because they read the dialog it stores. On success, the reply "nopass"
 * opens the purchase page in a browser; any other body is shown according to product.requestType.
 */
package com.rennevio.elinkbusiness;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class BuyProductResponseHandler extends AsyncHttpResponseHandler
{
	final BuyProduct product;

	BuyProductResponseHandler(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onFailure(Throwable error)
	{
		product.progressDialog.dismiss();
		// getMessage may return null, so Log.i is reached only with a non-null message.
		if (error.getMessage() != null)
		{
			Log.i("OnFailure1!", error.getMessage());
		}
	}

	@Override
	public final void onFailure(Throwable error, String content)
	{
		product.progressDialog.dismiss();
		// Unlike the one-argument overload, this one also shows a long toast saying the connection
		// timed out.
		Toast.makeText(product.getApplicationContext(), "网络连接超时请稍后再试(connect time out)", Toast.LENGTH_LONG).show();

		if (error.getMessage() != null)
		{
			Log.i("OnFailure1!", error.getMessage());
		}
	}

	@Override
	public final void onFinish()
	{
		product.progressDialog.dismiss();
		Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart()
	{
	    product.progressDialog = new ProgressDialog(product);
	    product.progressDialog.setCancelable(true);
	    product.progressDialog.setMessage("Loading...");
	    product.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    product.progressDialog.setProgress(0);
	    product.progressDialog.show();
	    Log.i("EOH", "onStart()");
	}

	@Override
	public final void onSuccess(String response)
	{
		product.progressDialog.dismiss();
		if ("nopass".equals(response))
		{
			Toast.makeText(product.getApplicationContext(), product.getString(R.string.Please_Purchase_On_rennevio_com), 1).show();
			CommonUtils.openUrl(product.server + "invoicing/buy.aspx", product);
		}
		else
		{
			if (response != null)
          	{
          		Log.i("get response", response);
          	}
			if ("getdatalist".equals(product.requestType))
			{
				// For "getdatalist", a non-empty rows list means a later page, so the response is
				// appended; an empty list means a first page drawn by showRows. A "search"
				// response always goes through showRows, and any other requestType leaves the list
				// unchanged.
				if (product.rows.size() > 0)
				{
					BuyProduct.appendRows(product, response);
				}
				else
				{
					BuyProduct.showRows(product, response);
				}
			}
			else if ("search".equals(product.requestType))
			{
				BuyProduct.showRows(product, response);
			}
		}
	}
}
