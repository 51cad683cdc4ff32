package com.erp.BaseData;

import android.view.View;

/**
 * Add button: calls ProductListNet.startAddProduct for the held activity.
 */
final class RefreshClickListener implements View.OnClickListener {
    final ProductListNet productListNet;

    RefreshClickListener(
            ProductListNet productListNet1) {
        super();
        this.productListNet = productListNet1;
    }

    public final void onClick(
            View view) {
        ProductListNet.startAddProduct(productListNet);
    }
}
