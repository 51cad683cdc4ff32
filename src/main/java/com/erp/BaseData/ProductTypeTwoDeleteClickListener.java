/*
 * Deletes the selected type-two record directly from the local ProductTypeTwo table when in edit
 * mode. It then reloads the list with an empty search, closes the dialog and clears the dialog
 * text.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.view.View;

import com.welverex.data.InvoicingDatabase;

final class ProductTypeTwoDeleteClickListener implements View.OnClickListener {
    final ProductTypeTwo owner;
    private final Dialog dialog;

    ProductTypeTwoDeleteClickListener(ProductTypeTwo activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.dialogMode == "edit") {
            // sqlEscapeString wraps the id in quotes, so it is compared as a string literal.
            InvoicingDatabase.executeSql("delete from ProductTypeTwo where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.owner.selectedId)));
            this.owner.searchText = "";
            // The list is reloaded with the just-cleared search text.
            this.owner.loadTypes(this.owner.searchText);
            this.dialog.dismiss();
            this.owner.dialogText = "";
        }
    }
}
