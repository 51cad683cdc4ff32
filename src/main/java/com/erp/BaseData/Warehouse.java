/*
 * Lists warehouses from the local invoicing database page by page, with a name search and an
 * add/edit dialog. loadWarehouses counts matching rows into totalCount, fetches the first pageSize
 * rows newest first and rebuilds the adapter; reaching the bottom calls loadMore, which appends
 * the next page. whereClause is shared state: searchWarehouses and onActivityResult set it before
 * reloading, and loadMore reuses it. showForm prefills selectedName and attaches
 * WarehouseNameEntryListener and WarehouseDeleteListener to the dialog's buttons after show().
 */
package com.erp.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class Warehouse extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Row maps with keys Id and typeName, shared with the adapter.
	 */
	ArrayList warehouses;
	SimpleAdapter adapter;
	EditText searchEdit;
	ListView listView;
	String mode;
	private int totalCount;
	private int visibleCount;
	private int pageSize;
	/**
	 * Zero-based page number; loadWarehouses resets it to 0.
	 */
	private int pageIndex;
	private String category;
	private int[] textIds;

	/**
	 * SQL fragment such as " and ..." appended after "where 1=1"; empty means all rows.
	 */
	String whereClause;
	String selectedName;
	private int lastVisibleIndex = 0; // 最后一行可见的行数

	final void showForm() {

		// mode and "Warehouse" are used as string resource names; a missing name makes getString
		// throw.
		String dlgTitle = getLocalizedString(mode)
				+ getLocalizedString("Warehouse");
		View addView = LayoutInflater.from(this).inflate(R.layout.add_type, null);

		final EditText nameField = ((EditText) addView
				.findViewById(R.id.txtName));
		// For add, selectedName is "", so the field starts empty.
		nameField.setText(selectedName, TextView.BufferType.EDITABLE);
		

		Dialog dialog = null;
		// Edit mode adds a Delete button; add mode shows only Add and Cancel.
		if (this.mode == "edit") {

			dialog = new AlertDialog.Builder(Warehouse.this)
					.setTitle(dlgTitle)
					.setView(addView)
					.setNegativeButton(R.string.Delete,
							new WarehouseNoOpDialogListener(this))
					.setPositiveButton(R.string.edit,
							new WarehouseSecondNoOpDialogListener(this))
					.setNeutralButton(R.string.cancel,
							new WarehouseThirdNoOpDialogListener(this)).create();

		} else {// new
			dialog = new AlertDialog.Builder(Warehouse.this)
					.setTitle(dlgTitle)
					.setView(addView)
					.setPositiveButton(R.string.add,
							new WarehouseFourthNoOpDialogListener(this))

					.setNeutralButton(R.string.cancel,
							new WarehouseFifthNoOpDialogListener(this)).create();
		}

		// Handlers are attached after show() because only then does getButton return the buttons;
		// replacing the builder listeners keeps the dialog open until a listener dismisses it.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		Log.i("DialogInterface.BUTTON_POSITIVE",
				String.valueOf(DialogInterface.BUTTON_POSITIVE));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(
						new WarehouseNameEntryListener(this,

								nameField, dialog));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(new WarehouseDeleteListener(this, dialog));

	}

	void addWarehouse() {
		this.mode = "add";
		this.selectedName = "";
		showForm();
	}

	final private String getLocalizedString(String index) {
		return this.getString(this.getResources().getIdentifier(index,
				"string", this.getPackageName()));
	}

	/**
	 * Loads the next page of warehouses into the list.
	 */
	private void loadMore() {
		int count = this.adapter.getCount();
		// With pageSize 20 and totalCount 45: pageIndex 0 to 1 reads offset 20 (rows 20–39), 1 to
		// 2 reads offset 40 (rows 40–44), 2 to 3 reads offset 60 (no rows). After that 60 < 45
		// fails and the toast shows.
		if (pageSize * pageIndex < totalCount && totalCount > pageSize) {
			pageIndex++;

			String sql = "select Id,Warehousename from Warehouse  " + "where 1=1 "
					+ this.whereClause + "  order by id desc limit "
					+ (pageSize * pageIndex) + "," + pageSize;
			Cursor cursor = InvoicingDatabase.queryWithArgs(sql, null);
			Log.i("loadmore", "pageSize*indexPage=" + (pageSize * pageIndex)
					+ " maxSize=" + totalCount);
			// 将新的数据加入到列表
			String[] keys = { "Id", "typeName" };
			int num = cursor.getCount();
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				for (int i = 0; i < 2; i++) {
					// String.valueOf turns a null column into "null", and every hyphen is removed
					// from each value.
					map.put(keys[i], String.valueOf(cursor
							.getString(i))
							.replace("-", ""));

				}

				this.warehouses.add(map);
			}
			cursor.close();
			this.adapter.notifyDataSetChanged();

		} else {
			// Also shown whenever totalCount is not above pageSize.
			Toast.makeText(Warehouse.this, "Load finish", Toast.LENGTH_LONG)
					.show();
		}

	}

	void searchWarehouses() {
		if (!this.searchEdit.getText().equals("")) {
			// escapeName strips the text first; "Main-1" gives " and warehouseName like '%Main1%'
			// ", and removing ' keeps the text from ending the quoted literal.
			this.whereClause = " and warehouseName like '%"
					+ escapeName(this.searchEdit.getText().toString()) + "%' ";
			this.loadWarehouses(this.whereClause);
		}
	}

	/**
	 * Removes every ', - and &, e.g. "A&B-'C" becomes "ABC".
	 */
	static String escapeName(String str) {
		str = str.replace("'", "");
		str = str.replace("-", "");
		str = str.replace("&", "");
		return str;
	}

	/**
	 * Resets paging and rows, recounts the matches, loads offset 0 and builds a new adapter with
	 * fresh listeners on each call.
	 */
	final void loadWarehouses(String whereClause) {
		pageIndex = 0;
		if (this.warehouses != null)
			this.warehouses.clear();
		else {
			this.warehouses = new ArrayList();
		}

		String sqlCount = "select count(*) as number from warehouse" + " where 1=1 " + whereClause;
		Cursor cursor1 = InvoicingDatabase.queryWithArgs(sqlCount, null);
		
		// If the count cursor has no row, totalCount keeps its previous value.
		if (cursor1.getCount() > 0) {
			cursor1.moveToFirst();
			this.totalCount = cursor1.getInt(0);
		}
		cursor1.close();
		
		Log.d("aa", "11");
		String sql = "select Id,warehouseName from warehouse " + " where 1=1  "
				+ whereClause + "  order by id desc" + " limit " + "0" + ","
				+ pageSize;
		Cursor cursor = InvoicingDatabase.queryWithArgs(sql, null);

		if (true) {

			// typeName is the key so that product_type_item's typeName view shows the name.
			String[] keys = { "Id", "typeName" };
			int num = cursor.getCount();
			Log.d("num", String.valueOf(num));
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				for (int i = 0; i < 2; i++) {
					String value = String.valueOf(cursor.getString(i));
					map.put(keys[i], value.replace("-",
							""));

				}

				this.warehouses.add(map);
			}
			cursor.close();

			Log.d("aa", "22");
			this.textIds = new int[2];
			this.textIds[0] = R.id.Id;
			this.textIds[1] = R.id.typeName;
			
			Log.d("aa", "33");
			this.listView = ((ListView) findViewById(R.id.listView));
			this.listView.setCacheColorHint(0);
			this.adapter = new SimpleAdapter(this,
					this.warehouses, R.layout.product_type_item,
					keys, this.textIds);
			
			this.listView.setAdapter(this.adapter);

			this.listView.setOnItemClickListener(new WarehouseItemClickListener(
					this));
			this.listView.setOnScrollListener(this);

		}
	}

	/**
	 * A non-empty "sql" extra replaces whereClause with a space prefix, so "and Id>5" becomes "
	 * and Id>5"; an empty one reloads with the current filter. The result must carry the extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("onActivityResult", "onActivityResult" + requestCode);
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK && requestCode == 1) {
			String sql = data.getExtras().getString("sql");
			if (sql.length() > 0) {
				this.whereClause = " " + sql;
				this.loadWarehouses(this.whereClause);
			} else {
				this.loadWarehouses(whereClause);
			}
			Log.d("sql=", sql);
		}

	}

	/**
	 * requestWindowFeature must precede setContentView, and loadWarehouses needs the layout's
	 * listView already in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("aa", "00");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.warehouse);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit_search);
		// 每页记录数
		this.pageSize = 20;
		this.pageIndex = 0;
		Log.d("aa", "01");

		this.selectedName = "";

		this.category = "product";
		whereClause = "";

		this.loadWarehouses(whereClause);
		this.searchEdit = ((EditText) findViewById(R.id.SearchEditText));

		((Button) findViewById(R.id.returnButton))
				.setOnClickListener(new WarehouseBackListener(this));

		((Button) findViewById(R.id.addButton))
				.setOnClickListener(new WarehouseFirstActionListener(this));

		((Button) findViewById(R.id.searchButton))
				.setOnClickListener(new WarehouseSecondActionListener(this));
	}

	public void onDestroy() {
		super.onDestroy();
		Log.i("i", "onDestroy");
	}

	protected void onResume() {
		super.onResume();
		Log.d("view will appear", "view will appear");
	}

	/**
	 * lastVisibleIndex is one past the last visible row: 10 plus 8 visible gives 18.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		Log.d("onScroll", "visibleLastIndex" + lastVisibleIndex);
	}

	/**
	 * When the list comes to rest and lastVisibleIndex equals the adapter count, the next page is
	 * appended through loadMore.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int lastIndex = adapter.getCount() - 1 + 1;
		Log.d("onScroll", "lastIndex" + lastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");
			loadMore();
		}

	}

}
