/*
 * Checks that each row of the two category lists opens ElinkMerchant filtered to one category,
 * using three shops in different categories on the local ShopServer. The helper opened reads the
 * intent the category screen started and builds the merchant list from it. It then waits until
 * exactly one row shows, which only holds if the other two shops are filtered out.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Categories tab (MerchantTypeList) and its ListActivity twin MerchantTypeList2. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() {
		ShopServer.start();
		// Categories 3, 30 and 1 belong to rows 2, 18 and 0, so a row's category is not always its
		// index plus one.
		shop("tea", "Tea House", "3");
		shop("misc", "Odds and Ends", "30");
		shop("shoes", "Shoe Box", "1");
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	private static void shop(String user, String store, String category) {
		int id = ShopServer.addAccount(user, "pw");
		ShopServer.update("account", id, "storeName", store, "category", category, "address", user + " Road");
	}

	/** Opens the merchant list the category screen asked for and checks it lists only that shop. */
	private static ElinkMerchant opened(android.app.Activity from, String category, String row) {
		Intent open = shadowOf(from).getNextStartedActivity();
		assertEquals(ElinkMerchant.class.getName(), open.getComponent().getClassName());
		assertEquals(category, open.getStringExtra("category"));
		ElinkMerchant list = Robolectric.buildActivity(ElinkMerchant.class, open).setup().get();
		// One row out of three shops proves the filter took effect. Rows read as store name |
		// address.
		waitFor(() -> list.listView.getCount() == 1);
		assertEquals(row, TestSupport.rows(list.listView).get(0));
		return list;
	}

	@Test
	public void categoryTabOpensOnlyThatCategoryAndReturnCloses() {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		MerchantTypeList types = TestSupport.<MerchantTypeList>openTab(main, "D_TAB").get();
		ListView list = types.findViewById(R.id.listView);
		// There are 19 fixed rows, and each must carry an image.
		assertEquals(19, list.getCount());
		assertEquals("movement outdoor", TestSupport.rows(list).get(2));
		for (int i = 0; i < 19; i++) {
			assertNotNull(((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.img)).getDrawable());
		}

		shadowOf(list).performItemClick(2);
		ElinkMerchant tea = opened(types, "3", "Tea House | tea Road");
		View back = tea.findViewById(R.id.returnButton);
		assertEquals(View.VISIBLE, back.getVisibility());
		// Return finishes the filtered merchant list.
		back.performClick();
		assertTrue(tea.isFinishing());

		// the last row, "other", is category 30
		shadowOf(list).performItemClick(18);
		opened(types, "30", "Odds and Ends | misc Road");

		// the home tab itself has no return button
		ElinkMerchant all = TestSupport.<ElinkMerchant>openTab(main, "A_TAB").get();
		// Built from A_TAB without a category, the list hides its return button.
		assertEquals(View.GONE, all.findViewById(R.id.returnButton).getVisibility());
	}

	@Test
	public void listActivityTwinOpensTheSameCategories() {
		MerchantTypeList2 types = Robolectric.buildActivity(MerchantTypeList2.class).setup().get();
		ListView list = types.getListView();
		assertEquals(19, list.getCount());
		assertEquals("other", TestSupport.rows(list).get(18));
		shadowOf(list).performItemClick(0);
		opened(types, "1", "Shoe Box | shoes Road");
		shadowOf(list).performItemClick(18);
		opened(types, "30", "Odds and Ends | misc Road");
	}
}
