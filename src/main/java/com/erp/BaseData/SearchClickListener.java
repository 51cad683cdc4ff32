/*
 * Holds only the activity reference and passes it to the static searchProducts, so this listener
 * keeps no state of its own.
 */
package com.erp.BaseData;

import android.view.View;

/**
 * Search button: calls ProductListNet.searchProducts for the held activity.
 */
final class SearchClickListener implements View.OnClickListener {
    final ProductListNet productListNet;

    SearchClickListener(
            ProductListNet productListNet) {
        super();
        this.productListNet = productListNet;
    }

    public final void onClick(View view) {
        ProductListNet.searchProducts(productListNet);

    }
}
