package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that forwards the click to the activity's openProductSearch.
 */
final class ProductListOnlineActionListener implements View.OnClickListener {
    final ProductListOnline owner;

    ProductListOnlineActionListener(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductListOnline.openProductSearch(this.owner);
    }
}
