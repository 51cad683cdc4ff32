/*
 * Handler for the YES button of the delete confirmation. It keeps the context menu info of the
 * long-pressed row and, on click, reads that row's "id" from merchant.items and parses it as an
 * integer.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class DeleteItemClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final ElinkMerchantContextMenuListener menuHolder;
	private final AdapterView.AdapterContextMenuInfo menuInfo;

	DeleteItemClickListener(ElinkMerchantContextMenuListener elinkmerchantcontextmenulistener, AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo)
	{
		menuHolder = elinkmerchantcontextmenulistener;
		menuInfo = adaptercontextmenuinfo;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int position = menuInfo.position;
		// The position indexes merchant.items, so items must still match the list shown when the
		// menu opened. A missing "id" throws NullPointerException, and a non-numeric one throws
		// NumberFormatException.
		Integer.valueOf(((HashMap)menuHolder.merchant.items.get(position)).get("id").toString()).intValue();
	}
}
