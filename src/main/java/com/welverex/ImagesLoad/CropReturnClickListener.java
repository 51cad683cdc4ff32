/*
 * Calls finish on its CropImageActivity on every tap; this listener sets no result before the
 * screen closes.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Closes the crop screen without saving.
 */
final class CropReturnClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropReturnClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
