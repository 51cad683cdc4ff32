/*
 * Helpers the Robolectric tests share. waitFor alternates main-looper idling with real sleeps
 * until a condition holds, and loginAs writes the user preferences that screens read. openTab
 * builds a tab's activity from its tab intent. texts and rows walk a view tree into the strings it
 * shows, reading list rows through their adapters.
 */
package com.rennevio.elinkbusiness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared test helpers: wait for async HTTP replies, log in, read what a screen shows. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until cond holds (the app's HTTP replies arrive on it); fails after about 30 s (the first request of a run also loads the HTTP classes). */
	public static void waitFor(BooleanSupplier cond) {
		// The deadline is in real time via nanoTime, not looper time: 30 s is 30,000,000,000 ns.
		long end = System.nanoTime() + 30_000_000_000L;
		while (true) {
			// Each round advances the paused main looper by 16 ms, running callbacks the HTTP
			// threads posted; the condition is checked after that, so one that already holds
			// returns after a single round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("condition not met within 30 s");
			}
			try {
				// The real sleep gives background request threads time to post their replies
				// before the next round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Writes the prefs a login leaves (user_info: userid, username, userrole 1) and the server base URL. */
	public static void loginAs(String userid, String username) {
		// commit writes synchronously, so the values are present before the next activity reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("userid", userid)
				.putString("username", username).putString("userrole", "1")
				.putString("server", "http://www.shop.example/").commit();
	}

	/**
	 * Builds (create, start, resume) the activity of MainTabbar's tab `tag` from its tab intent, as the
	 * tab host would (Robolectric's TabHost keeps the tab specs but starts no tab activity).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> openTab(MainTabbar main, String tag) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		try {
			// The activity class is taken from the tab intent's component, so the controller
			// builds whatever class the tab names.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of an activity's window; list rows come from their adapters. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	/** The texts of each row of a list (from its adapter, so rows off screen count too), one string a row. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView with no recycled view builds each row afresh, so off-screen rows are read
			// too; a null adapter yields an empty list.
			out.add(String.join(" | ", texts(adapter.getView(i, null, list))));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Invisible or gone views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Adapter views are read only through rows, so their child views are not walked as well
		// and no row is counted twice.
		if (v instanceof AdapterView) {
			out.addAll(rows((AdapterView<?>) v));
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
