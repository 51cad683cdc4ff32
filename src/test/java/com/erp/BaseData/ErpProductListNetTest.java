/*
 * Checks the merchant's server-backed product list: paging in 50s, search, opening the product
 * form, select mode and the notice for unpaid accounts. products seeds server rows whose fields
 * are all derived from the index, so every expected name, barcode and price can be computed from
 * i. Tests use waitFor because lists fill only after the server replies, and tearDown stops the
 * server that merchantId started.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.rows;
import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevio.elinkbusiness.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** My products (ProductListNet, Base data's "ProductList" row). */
@RunWith(RobolectricTestRunner.class)
public class ErpProductListNetTest {

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	private static void products(int owner, int from, int to) {
		// For i = 7 this adds "Tea 07" with barcode "6907", sell price "7.5", buy price "7", and
		// categories 3 and 4.
		for (int i = from; i <= to; i++) {
			String k = String.format("%02d", i);
			ShopServer.add("product", "owner", "" + owner, "productname", "Tea " + k, "barcode", "69" + k,
					"sellprice", i + ".5", "buyprice", "" + i, "typeone", "3", "typetwo", "4");
		}
	}

	@Test
	public void listsPagesSearchesAndOpensTheForm() {
		int owner = merchantId(true);
		// Tea and Rice rows are added in turn, 110 in all, so a search for "Tea" has to skip every
		// other server row.
		for (int i = 1; i <= 55; i++) {
			products(owner, i, i);
			ShopServer.add("product", "owner", "" + owner, "productname", "Rice " + i, "barcode", "70" + i);
		}
		ProductListNet a = ErpScreens.fromBaseData(0);
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 50);
		// The first row is the oldest product, Tea 01, and reads name, barcode and sell price.
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("Tea 01 | 6901 | 1.5"));
		ErpScreens.scrollToEnd(a, lv);
		// One scroll loads the second page of 50.
		waitFor(() -> lv.getAdapter().getCount() == 100);

		// a search replaces the list and starts at its first page; the next pages keep the filter
		((EditText) a.findViewById(R.id.SearchEditText)).setText("Tea");
		a.findViewById(R.id.searchButton).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 50);
		ErpScreens.scrollToEnd(a, lv);
		// The 55 Tea rows give a page of 50 and then 5 more on the scroll.
		waitFor(() -> lv.getAdapter().getCount() == 55);
		assertTrue(rows(lv).get(54), rows(lv).get(54).startsWith("Tea 55 | 6955"));
		ErpScreens.scrollToEnd(a, lv); // the short last page marked the end
		// Fewer than 50 rows came back last time, so this scroll loads nothing more and only shows
		// "Load finish".
		assertEquals("Load finish", ErpScreens.toast());
		assertEquals(55, lv.getAdapter().getCount());

		a.findViewById(R.id.addButton).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		// The add button opens AddProduct in "add" mode.
		assertEquals(AddProduct.class.getName(), add.getComponent().getClassName());
		assertEquals("add", add.getStringExtra("mode"));

		lv.performItemClick(null, 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(AddProduct.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit", edit.getStringExtra("mode"));
		// Row 0 is Tea 01, the first product on the server, and its server id goes into the "Id"
		// extra.
		assertEquals(ShopServer.rows("product").get(0).get("id"), edit.getStringExtra("Id"));
	}

	@Test
	public void selectModeReturnsTheRowsFields() {
		int owner = merchantId(true);
		products(owner, 1, 2);
		Intent i = new Intent().putExtra("mode", "select");
		ProductListNet a = Robolectric.buildActivity(ProductListNet.class, i).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Position 1 is Tea 02.
		lv.performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bundle b = shadowOf(a).getResultIntent().getExtras();
		assertEquals("Tea 02", b.getString("productName"));
		assertEquals("6902", b.getString("barcode"));
		// "price" carries the sell price, "buyprice" the buy price, and "TypeOne"/"TypeTwo" the
		// two categories.
		assertEquals("2.5", b.getString("price"));
		assertEquals("2", b.getString("buyprice"));
		assertEquals("3", b.getString("TypeOne"));
		assertEquals("4", b.getString("TypeTwo"));

		// a row of a later page gives its buy price too
		products(owner, 3, 51);
		ProductListNet c = Robolectric.buildActivity(ProductListNet.class, new Intent().putExtra("mode", "select")).setup().get();
		ListView lv2 = c.findViewById(R.id.listView);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 50);
		ErpScreens.scrollToEnd(c, lv2);
		waitFor(() -> lv2.getAdapter().getCount() == 51);
		lv2.performItemClick(null, 50, 50);
		// Tea 51's buy price is 51, which shows rows from a later page carry it too.
		assertEquals("51", shadowOf(c).getResultIntent().getStringExtra("buyprice"));
	}

	@Test
	public void unpaidAccountGetsThePurchaseNotice() {
		products(merchantId(false), 1, 3);
		ProductListNet a = ErpScreens.fromBaseData(0);
		waitFor(() -> "Please purchase on rennevio.com".equals(ErpScreens.toast()));
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://www.vendor.example/invoicing/buy.aspx", buy.getDataString());
		// The adapter stays null, so an unpaid account sees none of its three products.
		assertEquals(null, ((ListView) a.findViewById(R.id.listView)).getAdapter());
	}

	private static int merchantId(boolean paid) {
		return ErpScreens.merchant(paid);
	}
}
