/*
 * Holds the ProductListOnline activity and passes it to the static openAddProduct on every tap;
 * the tapped view is not used.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that opens the add-product form from the owning activity.
 */
final class ProductListOnlineAddListener implements View.OnClickListener {
    final ProductListOnline owner;

    ProductListOnlineAddListener(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductListOnline.openAddProduct(this.owner);
    }
}
