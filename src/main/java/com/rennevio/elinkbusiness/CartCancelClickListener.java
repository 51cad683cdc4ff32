/*
 * Negative-button handler for the cart delete dialog; its click does nothing, so the dialog closes
 * and no row is deleted.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class CartCancelClickListener implements DialogInterface.OnClickListener {
    final CartContextMenuListener parent;

    CartCancelClickListener(CartContextMenuListener parent) {
        super();
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
