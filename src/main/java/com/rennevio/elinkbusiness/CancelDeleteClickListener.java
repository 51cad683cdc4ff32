/*
 * Handler for the NO button of the delete confirmation. onClick does nothing, so pressing it only
 * closes the dialog.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class CancelDeleteClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final ElinkMerchantContextMenuListener menuHolder;

	CancelDeleteClickListener(ElinkMerchantContextMenuListener elinkmerchantcontextmenulistener)
	{
		menuHolder = elinkmerchantcontextmenulistener;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
