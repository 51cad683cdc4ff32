package com.rennevio.elinkbusiness;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class BuyProductEditorActionListener
	implements TextView.OnEditorActionListener
{
	final BuyProduct product;

	BuyProductEditorActionListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
	{
		boolean flag;
		if (i == 6)
		{
			flag = true;
			BuyProduct.loadFirstPage(product);
			android.view.inputmethod.InputMethodManager inputmethodmanager = (InputMethodManager)product.getSystemService("input_method");
			inputmethodmanager.hideSoftInputFromWindow(product.searchEditText.getApplicationWindowToken(), 2);
		}
		else
		{
			flag = false;
		}
		return flag;
	}
}
