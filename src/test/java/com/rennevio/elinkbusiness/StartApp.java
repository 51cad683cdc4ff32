/*
 * Launches the app for inspection rather than for assertions. ShopServer is started, MainTabbar is
 * built and its home tab opened. Once the merchant-list and version-check requests are in the
 * server's log and the tab's progress dialog has closed, the texts of the home tab, the tab bar
 * and the request log are printed. The finally block stops the server even when the wait fails.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Starts the app the way its host does here (the README's start command, not part of the default
 * test run): the stand-in server, then MainTabbar under Robolectric; once the home tab's merchant
 * list has been answered, prints what the current screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ShopServer.start();
		try {
			MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
			ElinkMerchant home = TestSupport.<ElinkMerchant>openTab(main, "A_TAB").get();
			// the merchant list is answered, then the version check that follows its first page
			waitFor(() -> answered("getuserlist.ashx") && home.progressDialog != null && !home.progressDialog.isShowing()
					&& answered("checkversion.ashx"));
			// A condition that already holds still idles the looper once for 16 ms, running
			// callbacks queued by the last replies before the screen is read.
			TestSupport.waitFor(() -> true);
			System.out.println("=== Current screen: ElinkMerchant (tab " + main.getTabHost().getCurrentTabTag()
					+ "), merchant rows: " + home.listView.getCount());
			for (String text : TestSupport.texts(home)) {
				System.out.println("  " + text);
			}
			if (home.listView.getCount() == 0) {
				System.out.println("  (no merchants yet: the stand-in server starts empty)");
			}
			System.out.println("=== Tab bar:");
			for (String text : TestSupport.texts(main)) {
				System.out.println("  " + text);
			}
			System.out.println("=== stand-in server requests: " + ShopServer.requests());
		} finally {
			ShopServer.stop();
		}
	}

	private static boolean answered(String endpoint) {
		// Case-insensitive substring match against every logged request, so a request counts
		// wherever the endpoint name appears in it.
		return ShopServer.requests().stream().anyMatch(r -> r.toLowerCase(Locale.ROOT).contains(endpoint));
	}
}
