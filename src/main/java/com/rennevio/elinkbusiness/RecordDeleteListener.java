/*
 * Dialog click handler built with a BuyProductContextMenuListener and the pressed row's menu info;
 * on click it looks up that row by position in the product's rows list and parses its "Id" value.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class RecordDeleteListener implements DialogInterface.OnClickListener {
    final BuyProductContextMenuListener parentAdapter;
    private final AdapterView.AdapterContextMenuInfo info;

    RecordDeleteListener(BuyProductContextMenuListener parentAdapter
            , AdapterView.AdapterContextMenuInfo info) {
        super();
        this.parentAdapter = parentAdapter;
        this.info = info;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
        // The row's "Id" value must parse as an int, else NumberFormatException is thrown.
        int id = this.info.position;
        // The position indexes rows directly, so rows must be in the same order as the list's
        // items.
        Integer.valueOf(
                ((HashMap) this.parentAdapter.product.rows.get(id))
                        .get("Id").toString()).intValue();
    }
}
