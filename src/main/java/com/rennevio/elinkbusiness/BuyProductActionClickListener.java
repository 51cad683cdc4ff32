/*
 * Forwards any click to BuyProduct.clearSearch for the activity it was built with, ignoring which
 * view was clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class BuyProductActionClickListener
	implements android.view.View.OnClickListener
{
	final BuyProduct product;

	BuyProductActionClickListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onClick(View view)
	{
		BuyProduct.clearSearch(product);
	}
}
