/*
 * Drives the More tab list and its Base data submenu under Robolectric against a local ShopServer
 * that each test starts and stops. Rows are tapped through click. describe flattens the started
 * intent into a sorted "Class {extras}" string that is compared whole. open then builds that
 * screen from the same intent and checks it does not finish itself. Login state lives in the
 * "user_info" shared preferences, written directly or through TestSupport.loginAs after the tab is
 * built, so the rows read it when tapped rather than when created.
 */
package com.rennevio.elinkbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.Locale;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** More tab (MorePage) and its Base data menu (BaseData): each row opens its screen with the code's extras. */
@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
	/**
	 * Base of every expected URL; expected strings are compared whole, so changing this changes
	 * every URL assertion.
	 */
	private static final String S = "http://www.shop.example/";

	@Before
	public void setUp() {
		ShopServer.start();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/** Starts MainTabbar and builds the More tab from its tab intent, as the tab host would. */
	private static MorePage moreTab() {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		return TestSupport.<MorePage>openTab(main, "E_TAB").get();
	}

	/** Taps a row and returns the intent it started. */
	private static Intent click(ListActivity a, int row) {
		ListView lv = a.getListView();
		// getView with a null convert view builds a fresh row view for the click listener; the row
		// number is passed as both position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap is
		// checked against its own intent; it is null if the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** "Class {key=value, ...}" of an intent. */
	private static String describe(Intent i) {
		// TreeMap sorts extras by key, so the text does not depend on Bundle order, e.g. url and
		// mode always print as {mode=list, url=...}.
		TreeMap<String, Object> m = new TreeMap<>();
		Bundle b = i.getExtras();
		// An intent with no extras gives "{}".
		for (String k : b == null ? java.util.Collections.<String>emptySet() : b.keySet()) {
			m.put(k, b.get(k));
		}
		// The regex drops everything up to the last dot, so ".UserSpace" and a full class name
		// both become "UserSpace".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + m;
	}

	/** Builds the screen an intent names, as Android would, and checks it stays open. */
	@SuppressWarnings("unchecked")
	private static void open(Intent i) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		// setup runs create, start and resume with the tapped intent, so a screen that rejected
		// its extras would already be finishing.
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		assertFalse(describe(i), a.isFinishing());
	}

	@Test
	public void loggedOutEveryRowOpensLogin() {
		MorePage page = moreTab();
		assertEquals(7, page.getListAdapter().getCount());
		// never logged in (no user id: "0"), then logged out (UserSpace's logout leaves "")
		for (String userid : new String[] { null, "" }) {
			RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("userid", userid)
					.commit();
			for (int row = 0; row < 7; row++) {
				// Cleared per row so the assertion reads this row's toast, not an earlier one.
				ShadowToast.reset();
				// Logged out, every row sends the user to UserSpace with no extras and shows the
				// login toast, whatever its target.
				assertEquals("UserSpace {}", describe(click(page, row)));
				assertEquals("Login / Register", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void loggedInEachRowOpensItsScreen() throws Exception {
		int id = ShopServer.addAccount("ann", "pw");
		ShopServer.setPaid("ann", true);
		MorePage page = moreTab();
		TestSupport.loginAs(String.valueOf(id), "ann");
		// One expected description per row, in list order; a plain login leaves the url extras
		// empty, and the last row puts the user id in both userid and buyerid.
		String[] expected = { "UserSpace {mode=list, url=}", "BaseData {url=}",
				"AddProduct {belong=product, mode=add, url=}", "BuyProduct {businessid=" + id + ", url=}",
				"PerfectUserInfo {}", "MyWebview {url=" + S + "}",
				"MyWebview {url=" + S + "invoicing/myspace/MyOrder.aspx?userid=" + id + "&buyerid=" + id + "}" };
		for (int row = 0; row < 7; row++) {
			Intent i = click(page, row);
			assertEquals(expected[row], describe(i));
			open(i);
		}
	}

	@Test
	public void baseDataEachRowOpensItsScreenOrPage() throws Exception {
		int id = ShopServer.addAccount("ann", "pw");
		ShopServer.setPaid("ann", true);
		MorePage page = moreTab();
		TestSupport.loginAs(String.valueOf(id), "ann");
		// Row 1's started intent builds the submenu, so it gets exactly the extras the tab passed.
		BaseData menu = Robolectric.buildActivity(BaseData.class, click(page, 1)).setup().get();
		// lang is "?lang=" plus the device language; lang.substring(6) drops those six characters,
		// e.g. "?lang=en" gives "en", for the Supplier URLs that already carry a query.
		String u = "url=" + S + "invoicing/", lang = "?lang=" + Locale.getDefault().getLanguage();
		String[] expected = { "ProductListNet {mode=list, " + u + "productType.aspx" + lang + "}",
				"ImageGridActivity {" + u + "productType.aspx" + lang + "}",
				"ProductType {belong=product, " + u + "productType.aspx" + lang + "}",
				"MyWebview {" + u + "productTypetwo.aspx" + lang + "}",
				"UserList {belong=customer, mode=view, " + u + "UserManage.aspx" + lang + "}",
				"Supplier {belong=customer, mode=view, " + u + "Supplier.aspx?belong=customer&lang=" + lang.substring(6) + "}",
				"Supplier {belong=supplier, mode=view, " + u + "Supplier.aspx?belong=supplier&lang=" + lang.substring(6) + "}",
				"MyWebview {" + u + "Warehouse.aspx" + lang + "}",
				"ProductType {belong=color, " + u + "productType.aspx" + lang + "}",
				"ProductType {belong=size, " + u + "productType.aspx" + lang + "}" };
		assertEquals(10, menu.getListAdapter().getCount());
		for (int row = 0; row < 10; row++) {
			Intent i = click(menu, row);
			assertEquals(expected[row], describe(i));
			open(i);
		}
	}

	@Test
	public void staffRoleAddsStaffIdToTheUrls() {
		MorePage page = moreTab();
		// Role "2" with a staffid makes rows append "&staffid=9"; only stored preferences are set
		// here, no server login.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("userid", "5")
				.putString("userrole", "2").putString("staffid", "9").commit();
		assertEquals("UserSpace {mode=list, url=&staffid=9}", describe(click(page, 0)));
		// Row 4 carries no url extra at all, so there is nothing to append to.
		assertNull(click(page, 4).getStringExtra("url"));
		// The order page URL gets no staff id.
		assertEquals(S + "invoicing/myspace/MyOrder.aspx?userid=5&buyerid=5", click(page, 6).getStringExtra("url"));
		// Built without an intent, so its rows depend only on the stored preferences.
		BaseData menu = Robolectric.buildActivity(BaseData.class).setup().get();
		// Row 7 (Warehouse) appends the staff id after its lang query.
		assertEquals(S + "invoicing/Warehouse.aspx?lang=" + Locale.getDefault().getLanguage() + "&staffid=9",
				click(menu, 7).getStringExtra("url"));
	}
}
