/*
 * Click handler that closes the type-two activity by calling finish on it.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductTypeTwoFinishListener implements View.OnClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoFinishListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
