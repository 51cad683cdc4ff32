/*
 * Calls BuyProduct.addSelectedToCart on its activity whenever the bound view is clicked,
 * regardless of which view it is.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class BuyProductClickListener
	implements android.view.View.OnClickListener
{

	final BuyProduct product;

	BuyProductClickListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onClick(View view)
	{
		BuyProduct.addSelectedToCart(product);
	}
}
