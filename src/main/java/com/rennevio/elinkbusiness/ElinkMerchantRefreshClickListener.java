/*
 * Calls ElinkMerchant.refresh on its activity each time the bound view is clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class ElinkMerchantRefreshClickListener
	implements android.view.View.OnClickListener
{
	final ElinkMerchant merchant;

	ElinkMerchantRefreshClickListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;
	}

	@Override
	public final void onClick(View view)
	{
		ElinkMerchant.refresh(merchant);
	}
}
