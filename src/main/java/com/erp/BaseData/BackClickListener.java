/*
 * Click listener for a back control; it ends the held ProductListNet activity by calling its
 * finish method.
 */
package com.erp.BaseData;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ProductListNet productListNet;

    BackClickListener(
            ProductListNet productListNet) {
        super();
        this.productListNet = productListNet;
    }

    public final void onClick(
            View view) {
        productListNet.finish();
    }
}
