/*
 * Calls delete on its ImagePlayLocalActivity on every tap; delete decides which picture is
 * removed.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Deletes the picture on screen.
 */
final class LocalDeleteClickListener implements View.OnClickListener {
    final ImagePlayLocalActivity activity;

    LocalDeleteClickListener(ImagePlayLocalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.delete();
    }
}
