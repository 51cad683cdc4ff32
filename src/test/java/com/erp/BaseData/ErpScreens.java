/*
 * Holds the steps the tests share: setting up a merchant with a fresh local database, opening
 * screens either from the Base data menu or from the intent another screen started, driving list
 * scrolls and handing results back. Screens are not launched by the system but built from the
 * intents Robolectric records, so each helper reads the last intent started by the screen before
 * it.
 */
package com.erp.BaseData;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rennevio.elinkbusiness.BaseData;
import com.rennevio.elinkbusiness.TestSupport;
import com.welverex.data.InvoicingDatabase;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Shared steps of the com.erp.BaseData tests. */
final class ErpScreens {

	private ErpScreens() {
	}

	/** A fresh stand-in and local database with a logged-in merchant "m" (paid when asked); returns its id. */
	static int merchant(boolean paid) {
		freshDatabase();
		ShopServer.start();
		int id = ShopServer.addAccount("m", "pw");
		// Accounts are unpaid unless setPaid is called, which the unpaid tests rely on.
		if (paid) {
			ShopServer.setPaid("m", true);
		}
		// Logs the app in as the new account, with its id passed as a string.
		TestSupport.loginAs(String.valueOf(id), "m");
		return id;
	}

	/** A fresh copy of the asset database, as the first start makes it. */
	static void freshDatabase() {
		// Deletes the file an earlier test may have left; the return value is ignored, so a
		// missing file is fine.
		new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite").delete();
		InvoicingDatabase.copyDatabaseFromAssets(RuntimeEnvironment.getApplication());
	}

	/** Taps row `row` of the Base data menu and builds the screen it starts, with the intent it gives. */
	static <T extends Activity> T fromBaseData(int row) {
		BaseData menu = Robolectric.buildActivity(BaseData.class).setup().get();
		ListView lv = menu.getListView();
		lv.performItemClick(null, row, row);
		return started(menu);
	}

	/** Builds (create, start, resume) the activity that `from` started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) {
		return (T) controllerOf(from).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> controllerOf(Activity from) {
		// Takes the most recent recorded intent off Robolectric's list; if nothing was started it
		// returns null, and the next line throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			// A started class that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}

	/** The user scrolls the list to its last row and lets go. */
	static void scrollToEnd(AbsListView.OnScrollListener screen, ListView lv) {
		int n = lv.getAdapter().getCount();
		// Reports all n rows as visible starting from row 0, which means the last row is on
		// screen.
		screen.onScroll(lv, 0, n, n);
		// The idle state follows, as at the end of a real scroll; the tests show the next page
		// arrives after these two calls.
		screen.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static String toast() {
		// Returns null when no toast has been shown, which is why the waitFor predicates put the
		// literal first.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result `child` set back to `parent` as onActivityResult. */
	static void returnResult(Activity parent, Activity child, int requestCode) {
		// Gives parent the child's result code and intent under requestCode, as the system would
		// after the child finishes.
		shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
