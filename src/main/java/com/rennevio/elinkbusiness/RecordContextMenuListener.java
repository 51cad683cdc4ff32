/*
 * Replaces the long-press context menu on RecordList rows with a confirmation dialog, whose
 * positive button deletes the pressed record through RecordDeleteClickListener.
 */
package com.rennevio.elinkbusiness;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class RecordContextMenuListener
        implements View.OnCreateContextMenuListener {
    final RecordList activity;

    RecordContextMenuListener(RecordList activity) {
        this.activity = activity;
    }

    public final void onCreateContextMenu(
            ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The AdapterView menu info carries the pressed row position into the delete handler.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The Chinese title and message ask the user to confirm deleting the current record, and
        // the two buttons read yes and no.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("删除当前数据").setIcon(
                android.R.drawable.ic_dialog_info).setMessage("确定删除当前记录").setPositiveButton(
                "是", new RecordDeleteClickListener(this, info)).setNegativeButton("否"
                , new RecordCancelClickListener(this));
        builder.show();
    }
}
