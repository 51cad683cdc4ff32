/*
 * Deletes the pressed record from the local userroom table and from the in-memory records list,
 * then notifies the adapter so the row disappears without a reload.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;

import com.welverex.data.InvoicingDatabase;

import java.util.HashMap;

final class RecordDeleteClickListener implements DialogInterface.OnClickListener {
    final RecordContextMenuListener parent;
    private final AdapterView.AdapterContextMenuInfo info;

    RecordDeleteClickListener(RecordContextMenuListener parent
            , AdapterView.AdapterContextMenuInfo info) {
        super();
        this.parent = parent;
        this.info = info;
    }

    public final void onClick(
            DialogInterface dialog, int which) {
        int id = this.info.position;
        // The record map's "id" must parse as an int, or NumberFormatException stops the click
        // before the delete.
        int rowId = Integer.valueOf(
                ((HashMap) this.parent.activity.records.get(id))
                        .get("id").toString()).intValue();
        SQLiteDatabase db = InvoicingDatabase.openDatabase();
        db.execSQL("delete from userroom where id=?", new Object[] { rowId });
        db.close();
        // Removing by int index drops the same position that was pressed, which keeps records, the
        // adapter and the table in step.
        this.parent.activity.records.remove(id);
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
