/*
 * Closes the ProductImageDetail screen it was built with when the attached view is clicked.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ProductImageDetail activity;

    BackClickListener(ProductImageDetail activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
