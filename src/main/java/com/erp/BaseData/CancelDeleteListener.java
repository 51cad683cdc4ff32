/*
 * Negative-button handler for the delete confirmation dialog. Its onClick is empty because an
 * AlertDialog already dismisses itself when a button is pressed.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final ProductListNetContextMenuListener contextMenuListener;

    CancelDeleteListener(
            ProductListNetContextMenuListener contextMenuListener) {
        super();
        this.contextMenuListener = contextMenuListener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
