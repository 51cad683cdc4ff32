package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that opens the add dialog of the owning activity.
 */
final class ProductTypeRefreshListener implements View.OnClickListener {
    final ProductType owner;

    ProductTypeRefreshListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductType.showAddDialog(this.owner);
    }
}
