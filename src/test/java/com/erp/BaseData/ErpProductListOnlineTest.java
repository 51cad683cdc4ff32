/*
 * Covers the purchase list, which shows the merchant's server products with their buy price. The
 * tests check paging in 50s, adding, and what a tap does: return the row to the caller, or open it
 * for editing. They also check the find form the list opens: AddProduct builds an SQL filter from
 * its fields and returns it as the "sql" extra, and ErpScreens.returnResult hands that to the
 * list, which then shows every match in one load.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static com.rennevio.elinkbusiness.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevio.elinkbusiness.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Purchase list (ProductListOnline, by explicit intent) and AddProduct's find mode opened from it. */
@RunWith(RobolectricTestRunner.class)
public class ErpProductListOnlineTest {

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	private static int product(int owner, String name, String barcode, String unit) {
		// Every product gets buy price 2, sell price 3 and categories 5 and 6, so each returned
		// field can be told apart; the new row's id comes back from the server.
		return ShopServer.add("product", "owner", "" + owner, "productname", name, "barcode", barcode, "unit", unit,
				"buyprice", "2", "sellprice", "3", "typeone", "5", "typetwo", "6");
	}

	@Test
	public void listsPagesAddsAndRowsReturnOrEdit() {
		int owner = ErpScreens.merchant(true);
		for (int i = 1; i <= 51; i++) {
			// Barcodes are not padded: Tea 01 gets "691" and Tea 51 gets "6951".
			product(owner, String.format("Tea %02d", i), "69" + i, "box");
		}
		ProductListOnline a = Robolectric.buildActivity(ProductListOnline.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 50);
		// Each row shows name, barcode and then the buy price 2, not the sell price 3.
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("Tea 01 | 691 | 2"));
		ErpScreens.scrollToEnd(a, lv);
		waitFor(() -> lv.getAdapter().getCount() == 51);
		assertTrue(rows(lv).get(50), rows(lv).get(50).startsWith("Tea 51 | 6951 | 2"));
		ErpScreens.scrollToEnd(a, lv);
		// The second page held one row, fewer than 50, so a further scroll only shows "Load
		// finish".
		assertEquals("Load finish", ErpScreens.toast());

		a.findViewById(R.id.addButton).performClick();
		assertEquals("add", shadowOf(a).getNextStartedActivity().getStringExtra("mode"));

		// With no "mode" extra, a tap returns the row to the caller instead of opening it.
		lv.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bundle b = shadowOf(a).getResultIntent().getExtras();
		// The "price" extra is "2", which is the buy price.
		assertEquals(Arrays.asList("Tea 02", "692", "2", "5", "6", "box"), Arrays.asList(b.getString("productName"),
				b.getString("barcode"), b.getString("price"), b.getString("TypeOne"), b.getString("TypeTwo"),
				b.getString("unit")));

		// In "list" mode the same tap instead opens AddProduct to edit the first server product.
		ProductListOnline list = Robolectric.buildActivity(ProductListOnline.class,
				new Intent().putExtra("mode", "list")).setup().get();
		waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 50);
		list.listView.performItemClick(null, 0, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(AddProduct.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit", edit.getStringExtra("mode"));
		assertEquals(ShopServer.rows("product").get(0).get("id"), edit.getStringExtra("Id"));
	}

	@Test
	public void findModeReturnsTheSearchAndTheListShowsTheMatches() {
		int owner = ErpScreens.merchant(true);
		product(owner, "Green tea", "6901", "box");
		product(owner, "Black tea", "6902", "box");
		product(owner, "Green rice", "7001", "bag");
		ProductListOnline a = Robolectric.buildActivity(ProductListOnline.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);

		// The search button does not filter in place; it starts AddProduct in "find" mode.
		a.findViewById(R.id.searchButton).performClick();
		AddProduct find = ErpScreens.started(a);
		assertEquals("find", find.getIntent().getStringExtra("mode"));
		assertEquals(View.GONE, find.findViewById(R.id.PurchasePriceRow).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.deleteButton).getVisibility());
		// Waits until the category-two spinner has loaded before the form is filled and saved.
		waitFor(() -> find.categoryTwoSpinner.getAdapter() != null);
		((EditText) find.findViewById(R.id.NameEditText)).setText("tea");
		((EditText) find.findViewById(R.id.BarcodeEditText)).setText("690");
		((EditText) find.findViewById(R.id.UnitEditText)).setText("box");
		find.findViewById(R.id.saveButton).performClick();
		assertTrue(find.isFinishing());
		// Each filled field becomes one clause, in this order: barcode and name as like patterns
		// with % on both sides, and unit as an exact match.
		assertEquals(" and barcode like '%690%' and productname like '%tea%' and unit='box'",
				shadowOf(find).getResultIntent().getStringExtra("sql"));

		ErpScreens.returnResult(a, find, 1);
		// Green tea and Black tea match all three clauses, while Green rice fails on barcode, name
		// and unit.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertTrue(rows(lv).toString(), rows(lv).get(0).startsWith("Green tea | 6901"));
		assertTrue(rows(lv).toString(), rows(lv).get(1).startsWith("Black tea | 6902"));
		// the search gives every match at once: a scroll adds nothing
		ErpScreens.scrollToEnd(a, lv);
		assertEquals("Load finish", ErpScreens.toast());
		assertEquals(2, lv.getAdapter().getCount());
	}
}
