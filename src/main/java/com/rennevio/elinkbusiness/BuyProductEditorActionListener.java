/*
 * Runs a search from the keyboard: when the editor reports the Done action, it loads the first
 * page of BuyProduct results and then hides the soft keyboard.
 */
package com.rennevio.elinkbusiness;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		boolean flag;
		// Returning true only for IME_ACTION_DONE marks that event as consumed. Other actions
		// return false, so the framework keeps its default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			flag = true;
			BuyProduct.loadFirstPage(product);
			android.view.inputmethod.InputMethodManager inputmethodmanager = (InputMethodManager)product.getSystemService("input_method");
			// The window token comes from product.searchEditText, so that field must be set before
			// Done can be pressed.
			inputmethodmanager.hideSoftInputFromWindow(product.searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			flag = false;
		}
		return flag;
	}
}
