/*
 * Forwards every click of the bound view to ElinkMerchant.submitSelected for the activity it
 * holds.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class ElinkMerchantLoadClickListener
	implements android.view.View.OnClickListener
{
	final ElinkMerchant merchant;

	ElinkMerchantLoadClickListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;
	}

	@Override
	public final void onClick(View view)
	{
		ElinkMerchant.submitSelected(merchant);
	}
}
