/*
 * Dialog button handler with an empty onClick, ignoring both the dialog and the button pressed.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class ProductTypeTwoEditListener implements DialogInterface.OnClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoEditListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
