/*
 * Checks ProductTypeList, a merchant's two-level category tree, and the BuyProduct intents it
 * starts. Categories and sub-categories are created on ShopServer and the tree loads in the
 * background. Every started intent is awaited with next, since a start can follow a server reply.
 * assertProducts compares the merchant id and the two filter extras, where null means the extra
 * must be absent.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A merchant's categories (ProductTypeList), opened from a merchant row. */
@RunWith(RobolectricTestRunner.class)
public class ProductTypeTest {

	@Before
	public void setUp() {
		ShopServer.start();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	private static Intent next(Activity a) {
		// peek leaves the intent queued while waiting; the line after then takes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Checks that a BuyProduct intent carries the merchant and the type filters (null = absent). */
	private static void assertProducts(Intent i, int business, Integer typeOne, Integer typeTwo) {
		assertEquals(BuyProduct.class.getName(), i.getComponent().getClassName());
		assertEquals(String.valueOf(business), i.getStringExtra("businessid"));
		assertEquals(typeOne == null ? null : String.valueOf(typeOne), i.getStringExtra("typeone"));
		assertEquals(typeTwo == null ? null : String.valueOf(typeTwo), i.getStringExtra("typetwo"));
	}

	private static ProductTypeList open(int business) {
		// Only businessid is set, as a merchant row passes it.
		Intent i = new Intent().putExtra("businessid", String.valueOf(business));
		return Robolectric.buildActivity(ProductTypeList.class, i).setup().get();
	}

	@Test
	public void merchantRowShowsTreeAndEachEntryOpensFilteredProducts() {
		int shop = ShopServer.addAccount("teashop", "pw");
		ShopServer.setPaid("teashop", true);
		int green = ShopServer.addType(shop, "product", "Green");
		ShopServer.addTypeTwo(shop, green, "Sencha");
		int matcha = ShopServer.addTypeTwo(shop, green, "Matcha");
		int black = ShopServer.addType(shop, "product", "Black");

		ElinkMerchant home = MerchantTest.homeTab();
		// The home tab lists the one account; tapping its row starts the category screen.
		waitFor(() -> home.listView.getCount() == 1);
		shadowOf(home.listView).performItemClick(0);
		Intent open = next(home);
		ProductTypeList types = Robolectric.buildActivity(ProductTypeList.class, open).setup().get();
		waitFor(() -> types.listView != null && types.listView.getCount() == 2);
		ExpandableListView list = types.listView;
		// Groups start collapsed, so only the two top-level types show, in creation order.
		assertEquals(Arrays.asList("Green", "Black"), TestSupport.rows(list));

		// Tapping group 0 expands it and starts nothing.
		list.performItemClick(null, 0, 0);
		assertTrue(list.isGroupExpanded(0));
		assertEquals(Arrays.asList("Green", "Sencha", "Matcha", "Black"), TestSupport.rows(list));
		assertNull(shadowOf(types).getNextStartedActivity());

		// Once expanded, flat positions are 0 Green, 1 Sencha, 2 Matcha, 3 Black, so position 2 is
		// Matcha under Green.
		list.performItemClick(null, 2, 0);
		assertProducts(next(types), shop, green, matcha);
		// A group without children opens products filtered by the group alone.
		list.performItemClick(null, 3, 0);
		assertProducts(next(types), shop, black, null);
		// Show all opens the merchant's products with neither filter.
		types.findViewById(R.id.showallButton).performClick();
		assertProducts(next(types), shop, null, null);

		// A second tap on the expanded group collapses it.
		list.performItemClick(null, 0, 0);
		assertFalse(list.isGroupExpanded(0));
		types.findViewById(R.id.returnButton).performClick();
		assertTrue(types.isFinishing());
	}

	@Test
	public void noCategoriesOpensProductsAndUnpaidMerchantGetsPurchaseNotice() {
		int bare = ShopServer.addAccount("bare", "pw");
		ShopServer.setPaid("bare", true);
		ProductTypeList types = open(bare);
		// With no categories the screen goes straight to the unfiltered product list.
		assertProducts(next(types), bare, null, null);

		int unpaid = ShopServer.addAccount("unpaid", "pw");
		ProductTypeList refused = open(unpaid);
		// An unpaid merchant gets the purchase page and toast instead of a product list.
		Intent buy = next(refused);
		assertEquals("http://www.shop.example/invoicing/buy.aspx", buy.getDataString());
		assertEquals(refused.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
	}
}
