package com.rennevio.elinkbusiness;

import android.view.View;

/**
 * Delegates clicks to ElinkMerchant.search for the wrapped activity.
 */
final class MerchantSearchClickListener implements View.OnClickListener {
	final ElinkMerchant merchant;
	MerchantSearchClickListener(ElinkMerchant em){
		merchant=em;
	}
	public final void onClick(View v) {
		ElinkMerchant.search(merchant);
	}
}
