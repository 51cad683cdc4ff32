/*
 * Dialog button handler whose onClick is empty, so pressing that button runs no code from this
 * class.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class ProductDialogNoopListener implements DialogInterface.OnClickListener {
    final ProductListContextMenuHandler owner;

    ProductDialogNoopListener(ProductListContextMenuHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
