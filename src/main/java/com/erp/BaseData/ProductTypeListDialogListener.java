/*
 * Dialog item handler whose onClick ignores the chosen item index and runs no code of its own.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class ProductTypeListDialogListener implements DialogInterface.OnClickListener {
    final ProductType owner;

    ProductTypeListDialogListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
    }
}
