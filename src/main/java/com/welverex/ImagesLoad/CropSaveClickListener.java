/*
 * Passes its CropImageActivity to the static saveFileToSDCard on every tap; the clicked view
 * itself is never used.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Saves the cropped picture.
 */
final class CropSaveClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropSaveClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        CropImageActivity.saveFileToSDCard(this.activity);
    }
}
