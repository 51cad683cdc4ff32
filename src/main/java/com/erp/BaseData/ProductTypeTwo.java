/*
 * Lists the second-level categories from the local database, filtered by a name search. It also
 * opens an add or edit dialog whose spinner offers the first-level categories that belong to
 * 'product'. onCreate loads the full list, and the search button goes through performAction, which
 * strips some characters and reloads. dialogMode, dialogText, selectedId and categoryOneSpinner
 * are package fields, shared with the dialog and row listeners that receive this activity.
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Second-level product categories kept in the local ProductTypeTwo table. Each row names its
 * first-level category (pid holds productType.serverId), its own name and its unit.
 */
public class ProductTypeTwo extends Activity {
	ListView listView;
	EditText searchEdit;
	Spinner categoryOneSpinner;
	SimpleAdapter adapter;
	/**
	 * One HashMap per row with the keys Id, CategoryOne, CategoryTwo and Unit. loadTypes clears
	 * and refills this same list rather than replacing it once it exists.
	 */
	ArrayList typeTwos;
	/**
	 * showAddDialog sets "add". showTypeTwoDialog uses the title with the edit string and the
	 * edit, delete and cancel buttons only in the edit branch.
	 */
	String dialogMode;
	// "CategoryOne,CategoryTwo,Unit" of the tapped row, or "" for a new one.
	String dialogText;
	String selectedId;
	/**
	 * Holds the last cleaned search text; onCreate sets it to "" so the first load matches every
	 * row.
	 */
	String searchText;

	/**
	 * Builds the title from the mode, fills the spinner with first-level names in id order and
	 * fills the fields in the edit branch. It then shows the dialog and replaces the button
	 * listeners.
	 */
	final void showTypeTwoDialog() {
		String dlgTitle = getString("edit".equals(dialogMode) ? R.string.edit : R.string.add)
				+ getString(R.string.CategoryTwo);
		View addView = LayoutInflater.from(this).inflate(R.layout.add_type_two, null);
		final EditText nameField = (EditText) addView.findViewById(R.id.txtName);
		final EditText unitField = (EditText) addView.findViewById(R.id.txtUnit);

		// The spinner lists the first-level category names; the save listener looks the id up by name.
		ArrayList<String> typeNames = new ArrayList<String>();
		// The query has no placeholders, so null is passed for its arguments.
		Cursor cursor = InvoicingDatabase.queryWithArgs(
				"select typename from productType where belong='product' order by id", null);
		while (cursor.moveToNext()) {
			typeNames.add(cursor.getString(0));
		}
		cursor.close();
		categoryOneSpinner = (Spinner) addView.findViewById(R.id.CategoryOneSpinner);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeNames);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoryOneSpinner.setAdapter(typeAdapter);
		// The spinner's choice is read by name later, so typeNames keeps the database order for
		// the position lookup below.
		categoryOneSpinner.setOnItemSelectedListener(new ProductTypeSpinnerListener(this));

		Dialog dialog;
		if (dialogMode == "edit") {
			// For example, "Drinks,Tea,box" selects Drinks and fills Tea and box. String.split
			// drops trailing empty fields, so "Drinks,Tea," gives two fields and leaves the unit
			// blank. A category name missing from the spinner leaves position 0 selected.
			String[] fields = dialogText.split("\\,");
			if (typeNames.indexOf(fields[0]) >= 0) {
				categoryOneSpinner.setSelection(typeNames.indexOf(fields[0]));
			}
			if (fields.length > 1) {
				nameField.setText(fields[1], TextView.BufferType.EDITABLE);
			}
			if (fields.length > 2) {
				unitField.setText(fields[2], TextView.BufferType.EDITABLE);
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(dlgTitle)
					.setView(addView)
					.setNegativeButton(R.string.Delete, new ProductTypeTwoDeleteListener(this))
					.setPositiveButton(R.string.edit, new ProductTypeTwoEditListener(this))
					.setNeutralButton(R.string.cancel, new ProductTypeTwoCancelListener(this))
					.create();
		} else {
			dialog = new AlertDialog.Builder(this)
					.setTitle(dlgTitle)
					.setView(addView)
					.setPositiveButton(R.string.add, new ProductTypeTwoSaveListener(this))
					.setNeutralButton(R.string.cancel, new ProductTypeTwoConfirmListener(this))
					.create();
		}
		// The buttons can be fetched only after show. The listeners set here replace the ones
		// given to the builder, and the dialog is passed to them.
		dialog.show();
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new ProductTypeSaveListener(this, nameField, unitField, dialog));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(new ProductTypeTwoDeleteClickListener(this, dialog));
	}

	/**
	 * Removes every apostrophe, hyphen and ampersand, so "O'Ne-il&Co" becomes "ONeilCo". Other
	 * characters pass through unchanged.
	 */
	static String cleanText(String str) {
		str = str.replace("'", "");
		str = str.replace("-", "");
		str = str.replace("&", "");
		return str;
	}

	/**
	 * Matches names that contain filter anywhere, newest id first; an empty filter gives "%%" and
	 * so every row. The left join keeps rows whose pid matches no product category, with a null
	 * CategoryOne. A new adapter and item listener are attached on every call.
	 */
	final void loadTypes(String filter) {
		if (typeTwos != null)
			typeTwos.clear();
		else {
			typeTwos = new ArrayList();
		}
		Cursor cursor = InvoicingDatabase.queryWithArgs(
				"select b.id, a.typename, b.typeName, b.unit from ProductTypeTwo b"
						+ " left join productType a on a.serverId=b.pid and a.belong='product'"
						+ " where b.typeName like ? order by b.id desc",
				new String[] { "%" + filter + "%" });
		String[] keys = { "Id", "CategoryOne", "CategoryTwo", "Unit" };
		while (cursor.moveToNext()) {
			HashMap map = new HashMap();
			for (int i = 0; i < keys.length; i++) {
				// The key order matches the select columns: id, the first-level typename, the own
				// typeName and unit.
				map.put(keys[i], cursor.getString(i));
			}
			typeTwos.add(map);
		}
		cursor.close();
		Log.d("loadTypes", "rows=" + typeTwos.size());
		listView = (ListView) findViewById(R.id.listView);
		// setCacheColorHint(0) makes the scroll cache transparent, so the list background shows
		// while scrolling.
		listView.setCacheColorHint(0);
		adapter = new SimpleAdapter(this, typeTwos, R.layout.product_type_two_item,
				new String[] { "CategoryOne", "CategoryTwo", "Unit" },
				new int[] { R.id.CategoryOne, R.id.CategoryTwo, R.id.Unit });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductTypeTwoItemClickListener(this));
	}

	/**
	 * Stores the cleaned text in searchText before reloading, so it is kept for later use.
	 */
	void performAction() {
		searchText = cleanText(searchEdit.getText().toString());
		loadTypes(searchText);
	}

	/**
	 * Sets dialogMode to "add" and empties dialogText before building, so values left by an
	 * earlier edit are not reused.
	 */
	void showAddDialog() {
		dialogMode = "add";
		dialogText = "";
		showTypeTwoDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title bar to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.warehouse);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);
		dialogText = "";
		searchText = "";
		searchEdit = (EditText) findViewById(R.id.SearchEditText);

		((Button) findViewById(R.id.returnButton))
				.setOnClickListener(new ProductTypeTwoFinishListener(this));
		((Button) findViewById(R.id.addButton))
				.setOnClickListener(new ProductTypeTwoAddListener(this));
		((Button) findViewById(R.id.searchButton))
				.setOnClickListener(new ProductTypeTwoActionListener(this));
		// searchText is "" here, so every category is listed.
		loadTypes(searchText);
	}
}
