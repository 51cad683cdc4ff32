/*
 * Caches a grid cell's ImageView and ProgressBar in the cell's tag, together with the
 * ImageGridAdapter that created it.
 */
package com.rennevio.elinkbusiness;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class ImageViewHolder {
    ImageView image;
    ProgressBar progress;
    final ImageGridAdapter adapter;

    ImageViewHolder(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
