/*
 * Exercises the home tab's merchant list against the local ShopServer. It covers pages of 30
 * loaded as the list is scrolled to its end, refresh and search, the empty, failing, offline and
 * nopass cases, and the update offer. Other tests reuse the static helpers: homeTab builds the tab
 * through MainTabbar and scrollToBottom simulates reaching the end. requested and versionReplies
 * let a test wait on the server's request log or the app's version log, since replies arrive
 * asynchronously.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AbsListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Home tab (ElinkMerchant): merchant list paging, refresh, search, error paths and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Before
	public void setUp() {
		ShopServer.start();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/** Starts the app and builds its home tab the way MainTabbar's A_TAB does. */
	static ElinkMerchant homeTab() {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		return TestSupport.<ElinkMerchant>openTab(main, "A_TAB").get();
	}

	static void scrollToBottom(ElinkMerchant home) {
		int count = home.listView.getCount();
		// Reports the last ten of count items as visible, then an idle scroll state; in these
		// tests that sequence leads to the next page being fetched.
		home.onScroll(home.listView, count - 10, 10, count);
		home.onScrollStateChanged(home.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Version replies handled so far (each first page is followed by the version check). */
	static int versionReplies() {
		// Counts log entries under the tag localversion=, one per version reply handled.
		return ShadowLog.getLogsForTag("localversion=").size();
	}

	/** The latest dialog shown, unless it is a loading spinner. */
	static AlertDialog shownDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A loading spinner is also an AlertDialog, so it is filtered out to leave only real
		// prompts.
		return d instanceof ProgressDialog ? null : d;
	}

	static boolean requested(String part) {
		// True if any recorded request contains part as a substring.
		return ShopServer.requests().stream().anyMatch(r -> r.contains(part));
	}

	@Test
	public void listPagesRefreshesAndSearches() {
		// 31 shops make one full page of 30 and a second page of 1.
		for (int i = 0; i < 31; i++) {
			int id = ShopServer.addAccount(String.format("shop%02d", i), "pw");
			ShopServer.update("account", id, "storeName", String.format("Shop %02d", i), "address", i + " Main St");
		}
		ShopServer.update("account", 1, "logo", "logo1.png");
		ElinkMerchant home = homeTab();
		waitFor(() -> home.listView.getCount() == 30 && versionReplies() == 1);
		assertEquals("Shop 00 | 0 Main St", TestSupport.rows(home.listView).get(0));
		waitFor(() -> requested("GET /picture/user/logo1.png"));

		scrollToBottom(home);
		waitFor(() -> home.listView.getCount() == 31);
		assertEquals("Shop 30 | 30 Main St", TestSupport.rows(home.listView).get(30));
		scrollToBottom(home);
		// A page shorter than 30 ends paging, so another scroll only shows the toast.
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());

		// refresh clears the search text, reloads page 0 and pages on again
		home.searchEditText.setText("x");
		home.findViewById(R.id.refreshButton).performClick();
		assertEquals("", home.searchEditText.getText().toString());
		// The version check runs again after the reloaded first page, bringing the count to 2.
		waitFor(() -> home.listView.getCount() == 30 && versionReplies() == 2);
		scrollToBottom(home);
		waitFor(() -> home.listView.getCount() == 31);

		// the search strips quotes and hyphens and replaces the list
		home.searchEditText.setText("Sho'p 0-7");
		// Stripping the quote and hyphen leaves Shop 07, which matches one shop.
		home.findViewById(R.id.searchButton).performClick();
		waitFor(() -> home.listView.getCount() == 1);
		assertEquals("Shop 07 | 7 Main St", TestSupport.rows(home.listView).get(0));
	}

	@Test
	public void emptyPageAfterAFullOneEndsPaging() {
		for (int i = 0; i < 30; i++) {
			ShopServer.addAccount("shop" + i, "pw");
		}
		ElinkMerchant home = homeTab();
		waitFor(() -> home.listView.getCount() == 30 && versionReplies() == 1);
		scrollToBottom(home);
		// With exactly 30 shops, page 1 comes back empty; waiting for the spinner to close makes
		// sure that reply was handled.
		waitFor(() -> requested("page=1") && !home.progressDialog.isShowing());
		scrollToBottom(home);
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());
		// Page 2 is never asked for.
		assertFalse(requested("page=2"));
	}

	@Test
	public void emptyListFailedRequestNoNetworkAndNopass() {
		ElinkMerchant home = homeTab();
		waitFor(() -> versionReplies() == 1);
		assertEquals(0, home.listView.getCount());
		// The server's default version is not newer, so no prompt shows.
		assertNull(shownDialog());
		// a search on an empty list must not crash
		home.searchEditText.setText("none");
		home.findViewById(R.id.searchButton).performClick();
		waitFor(() -> requested("name=none"));
		assertEquals(0, home.listView.getCount());

		// a reply the server refuses (404) shows the time-out toast
		home.getSharedPreferences("user_info", 0).edit().putString("server", "http://www.shop.example/picture/").commit();
		// The server setting is changed before this activity is built, so its page request goes to
		// the picture path. The wait also checks that the spinner closed after the failure.
		ElinkMerchant failing = Robolectric.buildActivity(ElinkMerchant.class).setup().get();
		waitFor(() -> "网络连接超时请稍后再试(connect time out)".equals(ShadowToast.getTextOfLatestToast())
				&& !failing.progressDialog.isShowing());

		// nopass: purchase notice and the buy page of the server
		new MerchantResponseHandler(home).onSuccess("nopass");
		// Here the purchase notice comes as a toast, unlike the order form's dialog.
		assertEquals(home.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.shop.example/invoicing/buy.aspx", shadowOf(home).getNextStartedActivity().getDataString());

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no networks and no active network info, the refresh is refused locally with a
		// toast.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.refreshButton).performClick();
		assertEquals(home.getString(R.string.NetworkIsUnavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionOffersTheApkAfterTheFirstPage() {
		ShopServer.setVersion("AndroidElinkMerchant", "2.0");
		ElinkMerchant home = homeTab();
		// The offer appears only after the first page, so the wait polls for a dialog that is not
		// a spinner.
		waitFor(() -> shownDialog() != null);
		AlertDialog dialog = shownDialog();
		assertEquals(home.getString(R.string.Update) + "?", shadowOf(dialog).getTitle().toString());
		assertEquals("New version 2.0", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.shop.example/picture/ElinkBusiness.apk",
				shadowOf(home).getNextStartedActivity().getDataString());

		// NO only closes the dialog
		home.findViewById(R.id.refreshButton).performClick();
		// Refresh repeats the version check, so a second, different offer appears.
		waitFor(() -> shownDialog() != null && shownDialog() != dialog);
		AlertDialog second = shownDialog();
		second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
