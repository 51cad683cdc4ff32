/*
 * Turns a long-press context-menu request on the product list into a YES/NO delete confirmation.
 * No menu items are added; an AlertDialog is shown instead. The row's AdapterContextMenuInfo goes
 * to DeleteConfirmListener, so the confirm handler knows which productList entry was pressed. NO
 * goes to CancelDeleteListener.
 */
package com.erp.BaseData;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.rennevio.elinkbusiness.R;

final class ProductListNetContextMenuListener implements View.OnCreateContextMenuListener {
    final ProductListNet productListNet;

    ProductListNetContextMenuListener(
            ProductListNet productListNet) {
        super();
        this.productListNet = productListNet;
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view,
                                          ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds for AdapterView-based lists, whose menuInfo is an AdapterContextMenuInfo
        // carrying the row position.
        AdapterView.AdapterContextMenuInfo rowInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        new android.app.AlertDialog.Builder(productListNet).setTitle("")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(productListNet.getString(R.string.Delete))
                .setPositiveButton("YES",
                        new DeleteConfirmListener(this, rowInfo))
                .setNegativeButton("NO",
                        new CancelDeleteListener(this)).show();
    }
}
