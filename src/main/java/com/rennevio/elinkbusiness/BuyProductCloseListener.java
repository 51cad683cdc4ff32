/*
 * Closes the BuyProduct activity it holds by calling finish() on any click of the bound view.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class BuyProductCloseListener
	implements android.view.View.OnClickListener
{

	final BuyProduct product;

	BuyProductCloseListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onClick(View view)
	{
		product.finish();
	}
}
