/*
 * Caches a group row's title TextView in the row tag so recycled rows skip findViewById.
 */
package com.rennevio.elinkbusiness;

import android.widget.TextView;

final class GroupViewHolder {
    TextView titleView;

    private GroupViewHolder() {
        super();
    }

    GroupViewHolder(byte ignored) {
        this();
    }
}
