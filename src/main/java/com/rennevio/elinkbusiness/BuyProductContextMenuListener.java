/*
 * Instead of filling the context menu, a long press on a list row in BuyProduct shows a delete
 * confirmation dialog. YES passes the row's AdapterContextMenuInfo to RecordDeleteListener; NO
 * goes to NoOpDialogListener.
 */
package com.rennevio.elinkbusiness;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class BuyProductContextMenuListener implements
		View.OnCreateContextMenuListener {
	final BuyProduct product;
	BuyProductContextMenuListener(BuyProduct bp){
		product=bp;
	}
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		// The cast assumes the menu comes from an AdapterView; other menuInfo types throw
		// ClassCastException.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        new AlertDialog.Builder(product)
        .setTitle("")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setMessage(product.getString(R.string.Delete))
        .setPositiveButton("YES", new RecordDeleteListener(this,info))
        .setNegativeButton("NO", new NoOpDialogListener(this))
        .show();
	} 
}
