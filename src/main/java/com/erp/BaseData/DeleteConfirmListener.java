/*
 * Positive-button handler of the delete confirmation. It maps the pressed row position to that
 * row's product id.
 */
package com.erp.BaseData;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ProductListNetContextMenuListener contextMenuListener;
    private final AdapterView.AdapterContextMenuInfo menuInfo;

    DeleteConfirmListener(
            ProductListNetContextMenuListener contextMenuListener,
            AdapterView.AdapterContextMenuInfo menuInfo) {
        super();
        this.contextMenuListener = contextMenuListener;
        this.menuInfo = menuInfo;
    }

    public final void onClick(
            DialogInterface dialoginterface,
            int i) {
        int selectId = menuInfo.position;
        // The row's HashMap in productList holds the id under "id", and its text is parsed as an
        // int. A non-numeric value throws NumberFormatException, and a missing key throws
        // NullPointerException at toString.
        final int itemId = Integer.valueOf(
                ((HashMap) contextMenuListener.productListNet.productList.get(selectId))
                        .get("id").toString()).intValue();

    }
}
