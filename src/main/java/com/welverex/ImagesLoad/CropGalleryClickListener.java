/*
 * Passes its CropImageActivity to the static CropImageActivity.pickFromGallery on every tap; the
 * clicked view itself is never used.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Picks a picture from the gallery.
 */
final class CropGalleryClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropGalleryClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        CropImageActivity.pickFromGallery(this.activity);
    }
}
