/*
 * Dialog button handler for an ElinkMerchant. Its onClick does nothing, so pressing the button
 * only lets the dialog close.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class DismissClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final ElinkMerchant merchant;

	DismissClickListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
