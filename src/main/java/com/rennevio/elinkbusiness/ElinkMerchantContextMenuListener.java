/*
 * Instead of filling the context menu, shows a confirmation dialog with an info icon and the
 * localized Delete text. YES is wired to DeleteItemClickListener with the pressed row's menu info,
 * and NO to CancelDeleteClickListener.
 */
package com.rennevio.elinkbusiness;

import android.view.ContextMenu;
import android.view.View;

final class ElinkMerchantContextMenuListener
	implements android.view.View.OnCreateContextMenuListener
{
	final ElinkMerchant merchant;

	ElinkMerchantContextMenuListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		// The cast assumes the menu was registered on an AdapterView. Its position is what
		// DeleteItemClickListener later uses to index merchant.items.
		android.widget.AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (android.widget.AdapterView.AdapterContextMenuInfo)contextmenuinfo;
		(new android.app.AlertDialog.Builder(merchant)).setTitle("").setIcon(android.R.drawable.ic_dialog_info).setMessage(merchant.getString(R.string.Delete)).setPositiveButton("YES", new DeleteItemClickListener(this, adaptercontextmenuinfo)).setNegativeButton("NO", new CancelDeleteClickListener(this)).show();
	}
}
