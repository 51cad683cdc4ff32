/*
 * Closes the SearchActivity without setting a result, so the caller receives the default canceled
 * result.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
