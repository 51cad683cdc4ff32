/*
 * Finishes the ElinkMerchant activity it was built with when the bound view is clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class ElinkMerchantCloseListener
	implements android.view.View.OnClickListener
{
	final ElinkMerchant merchant;

	ElinkMerchantCloseListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;
	}

	@Override
	public final void onClick(View view)
	{
		merchant.finish();
	}
}
