package com.welverex.ImagesLoad;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the full-size pager at the tapped picture.
 */
final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridActivity activity;

    ImageGridItemClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGridActivity.startImagePlayActivity(this.activity, position);
    }
}
