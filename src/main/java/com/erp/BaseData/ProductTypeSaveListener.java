/*
 * Save handler for the second-level product type dialog. It looks up the server id of the
 * first-level category chosen in the spinner, checks that the name and unit fields are filled,
 * then either updates the row being edited or inserts a new ProductTypeTwo row under that
 * category. Reads go through DatabaseQuery and writes through InvoicingDatabase, and each write
 * opens and closes its own connection. After a write, the type list is reloaded with a cleared
 * search text.
 */
package com.erp.BaseData;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.DatabaseQuery;
import com.welverex.data.InvoicingDatabase;

final class ProductTypeSaveListener implements
        android.view.View.OnClickListener {
	
	private final EditText nameInput;
	private final EditText unitInput;
	private final Dialog dialog;
	final ProductTypeTwo productType;

	ProductTypeSaveListener(ProductTypeTwo productType, EditText nameInput,
			EditText unitInput, Dialog dialog) {
		this.productType = productType;
		this.nameInput = nameInput;
		this.unitInput = unitInput;
		this.dialog = dialog;
	}

	public final void onClick(View view) {

		// get type 1
		String typename = productType.categoryOneSpinner.getSelectedItem() + "";
		String query = "SELECT serverId from productType where typename=? and belong='product'";
		String typeOne = DatabaseQuery.queryFirstString(query, typename);
		// If no category row has a serverId yet, local ids are copied into serverId and the lookup
		// runs again. This lets a category created locally still resolve to an id.
		if (typeOne == null) {
			// if serverid is null , serverid=id
			SQLiteDatabase invoicingDb = InvoicingDatabase.openDatabase();
			String sql = "update productType set serverid=id where serverid is null";
			invoicingDb.execSQL(sql);
			invoicingDb.close();
			typeOne = DatabaseQuery.queryFirstString(query, typename);
		}

		String newTypeName = productType.cleanText(nameInput.getText().toString());
		String newUnit = productType.cleanText(unitInput.getText().toString());
		Log.i("showform", "15");
		Log.i("typeone:",
				typeOne + "," + newTypeName + "," + newUnit);
		// A category id of "0" or an empty string counts as no category chosen. The dialog stays
		// open with a prompt.
		if ("0".equals(typeOne) || "".equals(typeOne)) {
			Toast.makeText(
					productType.getApplicationContext(),
					productType.getString(R.string.PleaseInput)
							+ productType.getString(R.string.space)
							+ productType.getString(R.string.CategoryOne),
					Toast.LENGTH_LONG).show();
		} else {
			// Each failed field check returns before the dismiss below, so the dialog and the
			// user's other input stay in place.
			if (newTypeName.length() == 0) {
				Toast.makeText(productType.getApplicationContext(),
						"Please input Name", Toast.LENGTH_LONG).show();
				return;
			}
			if (newUnit.length() == 0) {
				Toast.makeText(productType.getApplicationContext(),
						"Please input Unit", Toast.LENGTH_LONG).show();
				return;
			}
			dialog.dismiss();
			// Edit mode rewrites the parent category, name and unit of the row at selectedId. Any
			// other mode goes through the duplicate check and then inserts.
			if (productType.dialogMode == "edit") {
				SQLiteDatabase invoicingDb = InvoicingDatabase.openDatabase();
				invoicingDb.execSQL("update ProductTypeTwo set pid="
						+ typeOne + " , typeName=?, unit=? where id="
						+ productType.selectedId,
						new Object[] { newTypeName, newUnit });
				invoicingDb.close();
				productType.searchText = "";
				productType.loadTypes(productType.searchText);
				productType.dialogText = "";
			} else {
				Log.i("showform", "151");
				// Only the same name under the same category counts as a duplicate. For example,
				// "Bolt" under category 3 blocks another "Bolt" under 3 but not under 4.
				Cursor cursor = InvoicingDatabase
						.queryWithArgs(
								"select count(*) as num from ProductTypeTwo where typeName=? and pid=?",
								new String[] { newTypeName, typeOne });
				int existsNum = 0;
				Log.i("showform", cursor.getCount() + "-pp");
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					existsNum = cursor.getInt(0);
				}
				cursor.close();
				if (existsNum == 0) {
					Log.i("showform", "152");
					String sql = "insert into ProductTypeTwo (pid,typeName,unit) values ("
							+ typeOne
							+ ",?,?)";
					
					// Rows whose serverid is null or 0 get serverid copied from id before the
					// insert. The new row is inserted afterwards, so this step does not cover it.
					InvoicingDatabase
							.executeSql("update producttypetwo set serverid=id where serverid is null or serverid=0");
					Log.i("sql", sql);
					SQLiteDatabase invoicingDb = InvoicingDatabase.openDatabase();
					invoicingDb.execSQL(sql, new Object[] { newTypeName, newUnit });
					invoicingDb.close();
					productType.searchText = "";
					productType.loadTypes(productType.searchText);
				} else {
					Log.i("showform", "153");
					Toast.makeText(productType.getApplicationContext(),
							"NameExiste", Toast.LENGTH_LONG).show();
				}
			}
			Log.i("showform", "16");
		}
	}

}
