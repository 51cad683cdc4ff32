/*
 * Exercises the screens that read and write only the local SQLite database, with no server
 * involved: the product list, second-level categories and warehouses. Every test starts from a
 * fresh copy of the asset database, seeds rows with plain SQL through sql, builds the screen
 * directly and asserts on the rendered rows, whose fields are joined by " | ". Paging is driven by
 * scrollToEnd. Filters arrive either from the search box or as an "sql" extra passed to
 * onActivityResult, and the tests check that each filter restarts at the first page and still
 * holds for the pages loaded after it.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screens on the local database, started by explicit intent: ProductList, ProductTypeTwo, Warehouse. */
@RunWith(RobolectricTestRunner.class)
public class ErpLocalListsTest {

	@Before
	public void setUp() {
		// Every test starts from the asset's state, which expected ids such as 61 and 26 depend
		// on.
		ErpScreens.freshDatabase();
	}

	private static void sql(String sql, Object... args) {
		// Each call opens, runs and closes its own connection before the screen is built, so the
		// screen reads rows that are already written.
		SQLiteDatabase db = InvoicingDatabase.openDatabase();
		db.execSQL(sql, args);
		db.close();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void scrollToEnd(Activity a, ListView lv) {
		// The cast holds only because each screen passed here listens to its own list's scrolls.
		ErpScreens.scrollToEnd((android.widget.AbsListView.OnScrollListener) a, lv);
	}

	@Test
	public void productListPagesSearchesAddsAndSelects() {
		// The 60 "Tea" rows plus Rice give 61 products with ids 1 to 61, shown newest first.
		for (int i = 1; i <= 60; i++) {
			sql("insert into Product (productName, barcode, sellprice) values (?,?,?)", "Tea " + i, "69-" + i, i + 0.5);
		}
		sql("insert into Product (productName, barcode, sellprice) values ('Rice', '7001', 2)");
		ProductList a = Robolectric.buildActivity(ProductList.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		// A page holds 50 rows, so only 50 of the 61 show before a scroll.
		assertEquals(50, lv.getAdapter().getCount());
		assertEquals("61 | Rice | 7001 | 2", rows(lv).get(0));
		// Each row reads id, name, barcode and price; the stored barcode "69-60" shows as "6960",
		// and the price 60 + 0.5 shows as 60.5.
		assertEquals("60 | Tea 60 | 6960 | 60.5", rows(lv).get(1));
		scrollToEnd(a, lv);
		// The scroll loads the remaining 11 rows: 50 + 11 = 61.
		assertEquals(61, lv.getAdapter().getCount());

		// a search with more than a page starts again at its first page
		((EditText) a.findViewById(R.id.SearchEditText)).setText("Tea");
		a.findViewById(R.id.searchButton).performClick();
		// "Tea" matches 60 rows, so the search shows a first page of 50, and one scroll adds the
		// other 10.
		assertEquals(50, lv.getAdapter().getCount());
		scrollToEnd(a, lv);
		assertEquals(60, lv.getAdapter().getCount());
		((EditText) a.findViewById(R.id.SearchEditText)).setText("7001");
		a.findViewById(R.id.searchButton).performClick();
		// "7001" finds Rice by its barcode alone.
		assertEquals(Arrays.asList("61 | Rice | 7001 | 2"), rows(lv));

		a.findViewById(R.id.addButton).performClick();
		// The add button starts the product form with mode "add".
		assertEquals("add", shadowOf(a).getNextStartedActivity().getStringExtra("mode"));
		lv.performItemClick(null, 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		// After the barcode search, row 0 is Rice, so the edit intent carries its id 61 as a
		// string.
		assertEquals("61/edit", edit.getStringExtra("Id") + "/" + edit.getStringExtra("mode"));
		// a filter handed back (as AddProduct's find gives it) holds for the next pages too
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("sql", " and barcode like '69%'"));
		// The returned filter matches the 60 barcodes that start with "69", so again 50 rows show
		// first and 60 after a scroll.
		assertEquals(50, lv.getAdapter().getCount());
		scrollToEnd(a, lv);
		assertEquals(60, lv.getAdapter().getCount());

		ProductList select = Robolectric.buildActivity(ProductList.class, new Intent().putExtra("mode", "select"))
				.setup().get();
		((ListView) select.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		// A fresh select-mode screen lists Rice and then Tea 60, so the tap on position 1 returns
		// ProductId "60".
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("60", shadowOf(select).getResultIntent().getStringExtra("ProductId"));
	}

	@Test
	public void secondLevelCategoriesAddEditSearchDelete() {
		// Drinks and Food are first-level product categories, and Drinks has no serverId; Red
		// belongs to "color" and must stay out of the spinner.
		sql("insert into productType (typename, belong) values ('Drinks', 'product')");
		sql("insert into productType (serverId, typename, belong) values (7, 'Food', 'product')");
		sql("insert into productType (serverId, typename, belong) values (9, 'Red', 'color')");
		ProductTypeTwo a = Robolectric.buildActivity(ProductTypeTwo.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		// No second-level rows exist yet, so the list starts empty.
		assertEquals(0, lv.getAdapter().getCount());

		a.findViewById(R.id.addButton).performClick();
		assertEquals("AddCategory two", shadowOf(dialog()).getTitle().toString());
		Spinner one = dialog().findViewById(R.id.CategoryOneSpinner);
		// The spinner holds only the two "product" categories, and position 1 is Food.
		assertEquals(2, one.getAdapter().getCount());
		one.setSelection(1);
		typeTwo("Rice", "");
		// An empty unit is refused with a toast, and no row is added.
		assertEquals("Please input Unit", ErpScreens.toast());
		typeTwo("Rice", "bag");
		// Each row reads first-level name, second-level name and unit.
		assertEquals(Arrays.asList("Food | Rice | bag"), rows(lv));

		a.findViewById(R.id.addButton).performClick();
		typeTwo("Tea", "box"); // Drinks has no serverId yet: it gets its id
		// The newest row comes first.
		assertEquals(Arrays.asList("Drinks | Tea | box", "Food | Rice | bag"), rows(lv));
		a.findViewById(R.id.addButton).performClick();
		((Spinner) dialog().findViewById(R.id.CategoryOneSpinner)).setSelection(1);
		typeTwo("Rice", "kg");
		// Rice already exists under Food, so a second Rice there is refused.
		assertEquals("NameExiste", ErpScreens.toast());

		lv.performItemClick(null, 1, 1);
		// Tapping row 1 prefills the spinner with Food and the name field with Rice.
		assertEquals("Food", ((Spinner) dialog().findViewById(R.id.CategoryOneSpinner)).getSelectedItem());
		assertEquals("Rice", ((EditText) dialog().findViewById(R.id.txtName)).getText().toString());
		typeTwo("Rice", "sack");
		assertEquals(Arrays.asList("Drinks | Tea | box", "Food | Rice | sack"), rows(lv));

		((EditText) a.findViewById(R.id.SearchEditText)).setText("te");
		a.findViewById(R.id.searchButton).performClick();
		// "te" matches only Tea.
		assertEquals(Arrays.asList("Drinks | Tea | box"), rows(lv));
		lv.performItemClick(null, 0, 0);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After the delete the list shows Rice, which "te" does not match, so the reload after a
		// delete is not limited to the search.
		assertEquals(Arrays.asList("Food | Rice | sack"), rows(lv));

		// a first-level name with an apostrophe
		sql("insert into productType (serverId, typename, belong) values (8, 'Kid''s', 'product')");
		a.findViewById(R.id.addButton).performClick();
		((Spinner) dialog().findViewById(R.id.CategoryOneSpinner)).setSelection(2);
		typeTwo("Toys", "box");
		// Position 2 is Kid's, the third first-level entry; its apostrophe survives into the shown
		// row, and the new row comes first.
		assertEquals(Arrays.asList("Kid's | Toys | box", "Food | Rice | sack"), rows(lv));
	}

	private static void typeTwo(String name, String unit) {
		((EditText) dialog().findViewById(R.id.txtName)).setText(name);
		((EditText) dialog().findViewById(R.id.txtUnit)).setText(unit);
		// Saves through the dialog's positive button; the caller chooses the spinner entry
		// beforehand when it needs one.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void warehousesPageAddEditDeleteSearch() {
		// The %02d padding names them W01 to W25, each with serverid equal to i.
		for (int i = 1; i <= 25; i++) {
			sql("insert into warehouse (warehouseName, serverid) values (?, ?)", String.format("W%02d", i), i);
		}
		Warehouse a = Robolectric.buildActivity(Warehouse.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		// Warehouses load 20 to a page, newest first.
		assertEquals(20, lv.getAdapter().getCount());
		assertEquals("25 | W25", rows(lv).get(0));
		scrollToEnd(a, lv);
		assertEquals(25, lv.getAdapter().getCount());

		((EditText) a.findViewById(R.id.SearchEditText)).setText("W");
		a.findViewById(R.id.searchButton).performClick();
		// "W" matches all 25 warehouses, so the search restarts with 20 rows, and a scroll brings
		// the total to 25.
		assertEquals(20, lv.getAdapter().getCount());
		scrollToEnd(a, lv);
		assertEquals(25, lv.getAdapter().getCount());

		a.findViewById(R.id.addButton).performClick();
		assertEquals("AddWarehouse", shadowOf(dialog()).getTitle().toString());
		name("Main");
		// The new warehouse gets id 26 and shows first.
		assertEquals("26 | Main", rows(lv).get(0));
		a.findViewById(R.id.addButton).performClick();
		name("Main");
		// A duplicate name is refused with a toast.
		assertEquals("Warehouse Name Existe", ErpScreens.toast());

		lv.performItemClick(null, 0, 0);
		assertEquals("Main", ((EditText) dialog().findViewById(R.id.txtName)).getText().toString());
		// The edit keeps id 26 and changes only the name.
		name("Central");
		assertEquals("26 | Central", rows(lv).get(0));
		lv.performItemClick(null, 0, 0);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The delete leaves W25 on top again.
		assertEquals("25 | W25", rows(lv).get(0));
		((EditText) a.findViewById(R.id.SearchEditText)).setText("W1");
		a.findViewById(R.id.searchButton).performClick();
		// "W1" matches only W10 to W19, which is 10 rows; the zero padding keeps W01 out.
		assertEquals(10, lv.getAdapter().getCount());

		// a filter handed back by a called screen holds for the next pages too
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("sql", "and warehouseName like 'W%'"));
		// onActivityResult is called directly here; the filter matches all 25 remaining
		// warehouses, giving 20 rows and then 25.
		assertEquals(20, lv.getAdapter().getCount());
		scrollToEnd(a, lv);
		assertEquals(25, lv.getAdapter().getCount());
	}

	/**
	 * Fills the name field of the latest dialog and confirms it; it serves both the add and the
	 * edit dialogs.
	 */
	private static void name(String name) {
		((EditText) dialog().findViewById(R.id.txtName)).setText(name);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
