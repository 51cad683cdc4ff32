/*
 * Calls the static ImageGridActivity.search on every tap; the listener passes no text of its own.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Searches the pictures by the text in the search field.
 */
final class ImageSearchClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ImageSearchClickListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ImageGridActivity.search(this.activity);
    }
}
