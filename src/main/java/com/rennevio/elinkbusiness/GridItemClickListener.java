package com.rennevio.elinkbusiness;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid click handler; forwards only the tapped position to ProductImageDetail.showImagePlayer, ignoring
 * the row id.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ProductImageDetail activity;

    GridItemClickListener(ProductImageDetail activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position
            , long id) {
        ProductImageDetail.showImagePlayer(this.activity, position);
    }
}
