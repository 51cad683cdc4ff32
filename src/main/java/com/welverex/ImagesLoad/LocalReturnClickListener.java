/*
 * Calls finish on its ImagePlayLocalActivity on every tap; this listener sets no result before the
 * viewer closes.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Closes the local picture viewer.
 */
final class LocalReturnClickListener implements View.OnClickListener {
    final ImagePlayLocalActivity activity;

    LocalReturnClickListener(ImagePlayLocalActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
