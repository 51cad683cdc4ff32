/*
 * Forwards a tap on the add button to the static ProductListNet.startAddProduct, passing the
 * activity given at construction; the tapped view is not used.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Add button: calls ProductListNet.startAddProduct for the held activity.
 */
final class AddClickListener implements View.OnClickListener {
    final ProductListNet productListNet;

    AddClickListener(
            ProductListNet productListNet) {
        super();
        this.productListNet = productListNet;
    }

    public final void onClick(
            View view) {
        ProductListNet.startAddProduct(productListNet);
    }
}
