/*
 * Negative-button handler for the record delete dialog; its empty onClick leaves the record in
 * place while the dialog closes.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class RecordCancelClickListener implements DialogInterface.OnClickListener {
    final RecordContextMenuListener parent;

    RecordCancelClickListener(RecordContextMenuListener parent) {
        super();
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
