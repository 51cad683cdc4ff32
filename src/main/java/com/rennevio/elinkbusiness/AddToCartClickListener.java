/*
 * Keeps the ProductImageDetail activity from construction and passes it to the static
 * addToShoppingCart on every tap, whatever view was tapped.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

/**
 * Click handler that hands the buy action to ProductImageDetail.addToShoppingCart for its activity.
 */
final class AddToCartClickListener implements View.OnClickListener {
    final ProductImageDetail activity;

    AddToCartClickListener(ProductImageDetail activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ProductImageDetail.addToShoppingCart(this.activity);
    }
}
