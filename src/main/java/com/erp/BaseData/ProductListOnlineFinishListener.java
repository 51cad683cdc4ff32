/*
 * Click handler that closes the online product list by calling finish, without setting a result
 * here.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductListOnlineFinishListener implements View.OnClickListener {
    final ProductListOnline owner;

    ProductListOnlineFinishListener(ProductListOnline activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
