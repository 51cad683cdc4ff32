package com.erp.BaseData;

import android.view.View;

/**
 * Reload button: calls ProductListNet.reload from the held activity.
 */
final class ReloadClickListener implements View.OnClickListener {
    final ProductListNet productListNet;

    ReloadClickListener(
            ProductListNet productListNet1) {
        super();
        this.productListNet = productListNet1;
    }

    public final void onClick(View view) {
        productListNet.reload();

    }
}
