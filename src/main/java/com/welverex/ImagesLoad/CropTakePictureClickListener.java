/*
 * Passes its CropImageActivity to the static CropImageActivity.takePicture on every tap; the
 * clicked view itself is never used.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Takes a picture with the camera.
 */
final class CropTakePictureClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropTakePictureClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        CropImageActivity.takePicture(this.activity);
    }
}
