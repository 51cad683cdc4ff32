/*
 * Walks the product screens a shop owner reaches from the More tab. openMyShop logs in, taps row 3
 * and builds BuyProduct from the intent that tap started; item taps on its list lead to
 * ProductImageDetail. Lists fill from ShopServer in the background, so every check waits with
 * waitFor on adapter counts, fields or recorded server requests. Paging is driven by calling the
 * activity's scroll callbacks directly. The cart is read straight from the local Invoicing
 * database, which setUp deletes so each test starts with an empty cart.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.ProgressDialog;

import com.welverex.ImagesLoad.ImagePlayActivity;
import com.welverex.data.InvoicingDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A shop's products (BuyProduct) and a product's pictures (ProductImageDetail), reached from the More tab's "My shop" row. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/**
	 * Account id of the shop, set fresh per test; it is also the logged-in user, so cart rows
	 * carry it as both business and user.
	 */
	private int owner;

	@Before
	public void setUp() {
		ShopServer.start();
		owner = ShopServer.addAccount("teashop", "pw");
		// Removing the database file means any cart rows seen later were written by this test.
		new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite").delete();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/** Starts the app logged in as the shop and opens "My shop" (More tab row 3), as a user does. */
	private BuyProduct openMyShop() {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		TestSupport.loginAs(String.valueOf(owner), "teashop");
		MorePage more = TestSupport.<MorePage>openTab(main, "E_TAB").get();
		// A null view is enough for the list's click listener; row 3 is the "My shop" entry.
		more.getListView().performItemClick(null, 3, 3);
		Intent open = shadowOf(more).getNextStartedActivity();
		// The shop screen opens on the logged-in user's own id.
		assertEquals(String.valueOf(owner), open.getStringExtra("businessid"));
		return Robolectric.buildActivity(BuyProduct.class, open).setup().get();
	}

	private static void scrollToBottom(BuyProduct buy) {
		// The adapter count is the number of rows loaded so far.
		int n = buy.listView.getAdapter().getCount();
		// First visible 0 with visible and total both n puts the last row on screen, e.g. 50 of
		// 50; the idle state that follows is what makes the list ask for the next page.
		buy.onScroll(buy.listView, 0, n, n);
		buy.onScrollStateChanged(buy.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void productListShowsRowsPagesSearchesRefreshesAndReturns() {
		ShopServer.setPaid("teashop", true);
		// Added first, so it is the first row.
		int tea = ShopServer.addProduct(owner, "Green tea", "2.5");
		ShopServer.update("product", tea, "unit", "box", "specification", "500g");
		ShopServer.addPicture(owner, tea, "tea1.jpg", new byte[] { 1 });
		// Fifty more products make 51 in all, one more than the 50-row first page.
		for (int i = 1; i <= 50; i++) {
			ShopServer.addProduct(owner, "Cup " + i, "1");
		}
		BuyProduct buy = openMyShop();
		ListView list = buy.listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 50);
		// A row reads name, then unit and specification, then price, separated by " | ".
		assertEquals("Green tea | box 500g | 2.5", TestSupport.rows(list).get(0));
		// The row with a picture requests its thumbnail from the owner's lowercase thumbnail
		// folder.
		waitFor(() -> ShopServer.requests().stream().anyMatch(r -> r.contains("/" + owner + "/thumbnail/tea1.jpg")));

		// the last row reached: page 2 holds the one product left, the next bottom says "Load finish"
		scrollToBottom(buy);
		// Page 2 adds the single remaining product, for 51 rows.
		waitFor(() -> list.getAdapter().getCount() == 51);
		String last = TestSupport.rows(list).get(50);
		assertTrue(last, last.startsWith("Cup 50 |") && last.endsWith("| 1"));
		ShadowToast.reset();
		// With everything loaded, another bottom only shows "Load finish" and adds no rows.
		scrollToBottom(buy);
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());

		// search by name (quotes and dashes dropped) replaces the list
		((EditText) buy.findViewById(R.id.SearchEditText)).setText("Gre'en-");
		// With the quote and dash removed the search is "Green", which matches one product.
		buy.findViewById(R.id.searchButton).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(TestSupport.rows(list).get(0).startsWith("Green tea"));

		// refresh clears the search and reloads the first page; paging starts again after the short pages
		buy.findViewById(R.id.refreshButton).performClick();
		// Refresh empties the search field; the count goes back to the first page's 50, and
		// another bottom loads page 2 again, so paging state was reset.
		assertEquals("", ((EditText) buy.findViewById(R.id.SearchEditText)).getText().toString());
		waitFor(() -> list.getAdapter().getCount() == 50);
		scrollToBottom(buy);
		waitFor(() -> list.getAdapter().getCount() == 51);

		// a search with an empty field shows page 1 alone, and paging starts again
		buy.findViewById(R.id.searchButton).performClick();
		// An empty search behaves like refresh: page 1 only, then paging works again.
		waitFor(() -> list.getAdapter().getCount() == 50);
		scrollToBottom(buy);
		waitFor(() -> list.getAdapter().getCount() == 51);

		buy.findViewById(R.id.returnButton).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void productListNopassEmptyListAndFailure() {
		ShopServer.addProduct(owner, "Green tea", "2.5");
		// The shop is not paid yet.
		BuyProduct unpaid = openMyShop();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(unpaid.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
		// Unpaid: a toast and a view intent on the server's purchase page, and no rows are loaded.
		assertEquals("http://www.shop.example/invoicing/buy.aspx",
				shadowOf(unpaid).getNextStartedActivity().getDataString());
		assertTrue(unpaid.rows.isEmpty());

		// a paid shop with no product matching the search: an empty list, no error
		ShopServer.setPaid("teashop", true);
		ShadowToast.reset();
		((EditText) unpaid.findViewById(R.id.SearchEditText)).setText("coffee");
		// The wait below is for a dialog other than this one that is no longer showing, which
		// marks the end of this search's request.
		ProgressDialog before = unpaid.progressDialog;
		unpaid.findViewById(R.id.searchButton).performClick();
		waitFor(() -> unpaid.progressDialog != before && !unpaid.progressDialog.isShowing());
		assertTrue(unpaid.rows.isEmpty());
		// An empty result shows no toast at all.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// With the server stopped, the next search fails and shows the connect-time-out toast.
		ShopServer.stop();
		unpaid.findViewById(R.id.searchButton).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接超时请稍后再试(connect time out)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void productDetailShowsPicturesOpensPagerAndBuysChosenQuantityOnce() {
		ShopServer.setPaid("teashop", true);
		int tea = ShopServer.addProduct(owner, "Green tea", "2.5");
		ShopServer.update("product", tea, "unit", "box", "barcode", "690123");
		ShopServer.addPicture(owner, tea, "tea1.jpg", new byte[] { 1 });
		ShopServer.addPicture(owner, tea, "tea2.jpg", new byte[] { 2 });
		BuyProduct buy = openMyShop();
		waitFor(() -> buy.listView.getAdapter() != null && buy.listView.getAdapter().getCount() == 1);
		buy.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(buy).getNextStartedActivity();
		// Tapping a row starts the detail screen with that product's id.
		assertEquals(String.valueOf(tea), open.getStringExtra("productid"));

		ProductImageDetail detail = Robolectric.buildActivity(ProductImageDetail.class, open).setup().get();
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		// The title joins the name, three spaces, the price after the currency sign, and the unit
		// after a slash.
		assertEquals("Green tea   ￥2.5/box", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(2, grid.getAdapter().getCount());
		// Called only for its side effect; the wait below then expects the second picture's
		// thumbnail request, from the capitalised Thumbnail folder.
		TestSupport.rows(grid);
		waitFor(() -> ShopServer.requests().stream().anyMatch(r -> r.contains("/" + owner + "/Thumbnail/tea2.jpg")));

		// Tapping the second picture opens the pager with all picture names, position 1, and the
		// owner id under extra "0".
		grid.performItemClick(null, 1, 1);
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePlayActivity.class.getName(), pager.getComponent().getClassName());
		assertArrayEquals(new String[] { "tea1.jpg", "tea2.jpg" },
				pager.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES"));
		assertEquals(1, pager.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
		assertEquals(String.valueOf(owner), pager.getStringExtra("0"));

		// quantity stays within 1..9999
		EditText qty = (EditText) detail.findViewById(R.id.QTYEditText);
		// Minus at 1 stays at 1, the lower bound.
		detail.findViewById(R.id.reduceQTYButton).performClick();
		assertEquals("1", qty.getText().toString());
		// a cleared field counts as 0: minus leaves it, plus gives 1
		qty.setText("");
		detail.findViewById(R.id.reduceQTYButton).performClick();
		assertEquals("", qty.getText().toString());
		detail.findViewById(R.id.addQTYButton).performClick();
		// Plus writes the value back as a double, hence "1.0" rather than "1".
		assertEquals("1.0", qty.getText().toString());
		detail.findViewById(R.id.addQTYButton).performClick();
		detail.findViewById(R.id.addQTYButton).performClick();
		assertEquals("3.0", qty.getText().toString());
		// 3.0 minus one leaves 2.0, the quantity bought below.
		detail.findViewById(R.id.reduceQTYButton).performClick();

		// The first buy adds the product to the cart and shows the cart toast.
		detail.findViewById(R.id.buyButton).performClick();
		assertEquals("已经添加到购物车", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.buyButton).performClick();
		// The second buy adds no second row; the single row holds product id, name, unit, first
		// picture, barcode, price, quantity 2.0 and the owner as business and user.
		assertEquals(Arrays.asList(tea + "|Green tea|box|tea1.jpg|690123|2.5|2.0|" + owner + "|" + owner), cart());

		detail.findViewById(R.id.returnButton).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void productDetailBuysOneWithoutTouchingQuantityAndUnpaidGetsPurchasePage() {
		ShopServer.setPaid("teashop", true);
		int tea = ShopServer.addProduct(owner, "Green tea", "2.5");
		BuyProduct buy = openMyShop();
		waitFor(() -> buy.listView.getAdapter() != null && buy.listView.getAdapter().getCount() == 1);
		buy.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(buy).getNextStartedActivity();

		ProductImageDetail detail = Robolectric.buildActivity(ProductImageDetail.class, open).setup().get();
		waitFor(() -> detail.productInfo != null);
		// With no pictures the image array is empty, and buying still works.
		assertEquals(0, detail.imageUrls.length);
		detail.findViewById(R.id.buyButton).performClick();
		// Field 6 of the cart row is the quantity; untouched, it is 1.0.
		assertEquals("1.0", cart().get(0).split("\\|")[6]);

		ShopServer.setPaid("teashop", false);
		ShadowToast.reset();
		// The same intent again, now unpaid: a toast, the purchase page, and no product info
		// loaded.
		ProductImageDetail unpaid = Robolectric.buildActivity(ProductImageDetail.class, open).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(unpaid.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.shop.example/invoicing/buy.aspx",
				shadowOf(unpaid).getNextStartedActivity().getDataString());
		assertFalse(unpaid.productInfo != null);
	}

	private static List<String> cart() {
		// Reads only rows with Flag '1'; the columns are joined with '|' in SQL so each row
		// compares as one string.
		Cursor c = InvoicingDatabase.queryWithArgs("select ProductID||'|'||ProductName||'|'||Unit||'|'||ImageUrl||'|'||Remark||'|'"
				+ "||Price||'|'||QTY||'|'||BusinessID||'|'||UserID from ShoppingCart where Flag='1'", null);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		return rows;
	}
}
