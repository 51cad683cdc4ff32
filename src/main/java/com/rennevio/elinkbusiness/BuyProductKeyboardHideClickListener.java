/*
 * The click version of the editor-action handler. It loads the first page of BuyProduct results,
 * then hides the soft keyboard using the search field's window token.
 */
package com.rennevio.elinkbusiness;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BuyProductKeyboardHideClickListener
	implements android.view.View.OnClickListener
{
	final BuyProduct product;

	BuyProductKeyboardHideClickListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onClick(View view)
	{
		BuyProduct.loadFirstPage(product);
		android.view.inputmethod.InputMethodManager inputmethodmanager = (InputMethodManager)product.getSystemService("input_method");
		inputmethodmanager.hideSoftInputFromWindow(product.searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
