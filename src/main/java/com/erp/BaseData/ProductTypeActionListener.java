package com.erp.BaseData;

import android.view.View;

/**
 * Click handler that forwards the click to the activity's searchTypes.
 */
final class ProductTypeActionListener implements View.OnClickListener {
    final ProductType owner;

    ProductTypeActionListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        ProductType.searchTypes(this.owner);
    }
}
