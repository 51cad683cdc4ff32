package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that reloads the product list in the owning activity.
 */
final class ProductListOnlineRefreshListener implements View.OnClickListener {
    final ProductListOnline owner;

    ProductListOnlineRefreshListener(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.refreshProductList();
    }
}
