/*
 * Deletes the long-pressed product from the local ShoppingCart table, then asks the cart screen to
 * reload so its list matches the table again.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;

import com.welverex.data.InvoicingDatabase;

import java.util.HashMap;

final class CartDeleteClickListener implements DialogInterface.OnClickListener {
    final CartContextMenuListener parent;
    private final AdapterView.AdapterContextMenuInfo info;

    CartDeleteClickListener(CartContextMenuListener parent, AdapterView.AdapterContextMenuInfo info) {
        super();
        this.parent = parent;
        this.info = info;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int position = this.info.position;
        // The row map's "id" value is parsed as an int; a non-numeric id throws
        // NumberFormatException before any delete runs.
        int productId = Integer.valueOf(((HashMap) this.parent.cart.cartItems.get(position)).get("id").toString()).intValue();
        SQLiteDatabase db = InvoicingDatabase.openDatabase();
        // The id is bound as a parameter, and every ShoppingCart row with that ProductID is
        // removed, not just one.
        db.execSQL("delete from ShoppingCart where ProductID=?", new Object[] { productId });
        db.close();
        this.parent.cart.reload();
    }
}
