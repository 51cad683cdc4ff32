package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that opens the add dialog of the owning activity.
 */
final class ProductTypeTwoAddListener implements View.OnClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoAddListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.showAddDialog();
    }
}
