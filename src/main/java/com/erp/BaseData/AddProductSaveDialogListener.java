package com.erp.BaseData;

import android.app.Dialog;
import android.view.View;

/**
 * Saves the category first and dismisses the dialog only after saveCategory returns.
 */
final class AddProductSaveDialogListener implements View.OnClickListener {
    final AddProduct owner;
    private final Dialog dialog;

    AddProductSaveDialogListener(AddProduct activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.owner.saveCategory();
        this.dialog.dismiss();
    }
}
