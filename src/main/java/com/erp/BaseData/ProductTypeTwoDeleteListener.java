/*
 * Dialog button handler whose onClick is empty; a delete press routed here does nothing by itself.
 */
package com.erp.BaseData;

import android.content.DialogInterface;

final class ProductTypeTwoDeleteListener implements DialogInterface.OnClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoDeleteListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
