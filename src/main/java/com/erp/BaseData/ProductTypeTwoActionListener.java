/*
 * Click handler that forwards each click to the activity's performAction and does no work of its
 * own.
 */
package com.erp.BaseData;

import android.view.View;

final class ProductTypeTwoActionListener implements View.OnClickListener {
    final ProductTypeTwo owner;

    ProductTypeTwoActionListener(ProductTypeTwo activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        this.owner.performAction();
    }
}
