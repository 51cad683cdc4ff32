/*
 * Turns a long-press on a cart row into a confirmation dialog instead of filling the context menu;
 * the pressed row's position travels with the menu info to the delete handler.
 */
package com.rennevio.elinkbusiness;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class CartContextMenuListener implements View.OnCreateContextMenuListener {
    final ShoppingCart cart;

    CartContextMenuListener(ShoppingCart cart) {
        super();
        this.cart = cart;
    }

    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast assumes the menu comes from an AdapterView, whose info carries the pressed row
        // position; the context menu itself is left empty.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The cart activity is the dialog context; YES deletes through CartDeleteClickListener and
        // NO does nothing.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.cart).setTitle("").setIcon(
                android.R.drawable.ic_dialog_info).setMessage(this.cart.getString(R.string.Delete)).setPositiveButton(
                "YES", new CartDeleteClickListener(this, info)).setNegativeButton("NO",
                new CartCancelClickListener(this));
        dialog.show();
    }
}
