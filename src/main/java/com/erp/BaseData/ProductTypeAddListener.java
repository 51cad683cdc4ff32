/*
 * Holds the ProductType activity and calls its static showAddDialog on every tap, whichever view
 * was tapped.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that opens the add dialog of the owning activity.
 */
final class ProductTypeAddListener implements View.OnClickListener {
    final ProductType owner;

    ProductTypeAddListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductType.showAddDialog(this.owner);
    }
}
