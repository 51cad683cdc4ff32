/*
 * Click handler that closes the product type activity by calling finish on it.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductTypeFinishListener implements View.OnClickListener {
    final ProductType owner;

    ProductTypeFinishListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
