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

	private static void products(int owner, int n) {
		for (int i = 1; i <= n; i++) {
			String k = String.format("%02d", i);
			ShopServer.add("product", "owner", "" + owner, "productname", "Tea " + k, "barcode", "69" + k,
					"sellprice", i + ".5", "buyprice", "" + i, "typeone", "3", "typetwo", "4");
		}
	}

	@Test
	public void listsPagesSearchesAndOpensTheForm() {
		products(merchantId(true), 55);
		ProductListNet a = ErpScreens.fromBaseData(0);
		ListView lv = a.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 50);
		assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("Tea 01 | 6901 | 1.5"));

		ErpScreens.scrollToEnd(a, lv);
		waitFor(() -> lv.getAdapter().getCount() == 55);
		ErpScreens.scrollToEnd(a, lv); // the short last page marked the end
		assertEquals("Load finish", ErpScreens.toast());

		// search by name replaces the list; the next scroll keeps the filter (one short page: the end)
		((EditText) a.findViewById(R.id.SearchEditText)).setText("Tea 5");
		a.findViewById(R.id.searchButton).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 6);
		ErpScreens.scrollToEnd(a, lv);
		assertEquals("Load finish", ErpScreens.toast());
		assertEquals(6, lv.getAdapter().getCount());

		a.findViewById(R.id.addButton).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddProduct.class.getName(), add.getComponent().getClassName());
		assertEquals("add", add.getStringExtra("mode"));

		lv.performItemClick(null, 0, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(AddProduct.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit", edit.getStringExtra("mode"));
		assertEquals(ShopServer.rows("product").get(49).get("id"), edit.getStringExtra("Id"));
	}

	@Test
	public void selectModeReturnsTheRowsFields() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		products(merchantId(true), 2);
		Intent i = new Intent().putExtra("mode", "select");
		ProductListNet a = Robolectric.buildActivity(ProductListNet.class, i).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		long t0 = System.currentTimeMillis();
		for (int k = 0; k < 4; k++) { final int kk = k; try { waitFor(() -> { if (kk == 0 && !ShopServer.requests().isEmpty()) { System.out.println("DBG answered at " + (System.currentTimeMillis() - t0)); } return lv.getAdapter() != null && lv.getAdapter().getCount() == 2; }); break; } catch (AssertionError e) { System.out.println("DBG " + ShopServer.requests() + " " + (System.currentTimeMillis() - t0)); for (java.util.Map.Entry<Thread, StackTraceElement[]> en : Thread.getAllStackTraces().entrySet()) { System.out.println("DBGT " + en.getKey().getName() + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(en.getValue(), Math.min(12, en.getValue().length)))); } break; } }
		System.out.println("DBG done at " + (System.currentTimeMillis() - t0));
		lv.performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bundle b = shadowOf(a).getResultIntent().getExtras();
		assertEquals("Tea 02", b.getString("productName"));
		assertEquals("6902", b.getString("barcode"));
		assertEquals("2.5", b.getString("price"));
		assertEquals("2", b.getString("buyprice"));
		assertEquals("3", b.getString("TypeOne"));
		assertEquals("4", b.getString("TypeTwo"));
	}

	@Test
	public void unpaidAccountGetsThePurchaseNotice() {
		products(merchantId(false), 3);
		ProductListNet a = ErpScreens.fromBaseData(0);
		waitFor(() -> "Please purchase on rennevio.com".equals(ErpScreens.toast()));
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://www.vendor.example/invoicing/buy.aspx", buy.getDataString());
		assertEquals(null, ((ListView) a.findViewById(R.id.listView)).getAdapter());
	}

	private static int merchantId(boolean paid) {
		return ErpScreens.merchant(paid);
	}
}
