/*
 * Caches the title and hint TextViews of an inflated child row; the holder is stored as the row's
 * tag for reuse.
 */
package com.rennevio.elinkbusiness;

import android.widget.TextView;

final class ExpandChildViewHolder {
    TextView titleView;
    TextView hintView;

    private ExpandChildViewHolder() {
        super();
    }

    ExpandChildViewHolder(byte ignored) {
        this();
    }
}
