/*
 * Covers MyWebview with its cookies, spinner and offline handling, and DownloadAndInstall fetching
 * an APK from ShopServer to a fixed path and offering install or cancel. It also opens
 * WriteMessage and reads and writes DataProvider's checkin table through a ContentResolver. The
 * server runs per test, and tearDown also deletes the downloaded file. Dialogs raised by
 * background work are awaited with waitFor on the latest dialog. Button presses idle the main
 * looper so their handlers run before the assertions.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import shopserver.ShopServer;

/** Web view, download-and-install, message screen and the check-in provider. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
	private static final String S = "http://www.shop.example/";
	/**
	 * Where the download is expected to land; tests read its bytes and check whether it exists.
	 */
	private static final File APK = new File("/data/data/com.rennevio.elinkbusiness/databases/ElinkBusiness.apk");
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShopServer.start();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
		APK.delete();
	}

	private MyWebview web(Intent i) {
		return Robolectric.buildActivity(MyWebview.class, i).setup().get();
	}

	@Test
	public void webviewLoadsGivenPageLinksStayAndReturnCloses() {
		TestSupport.loginAs("7", "ann");
		MyWebview w = web(new Intent(app, MyWebview.class).putExtra("url", S + "invoicing/a.aspx"));
		// The shadow records loaded URLs and exposes the client the activity installed, so page
		// events can be driven by hand.
		ShadowWebView sw = shadowOf(w.webView);
		assertEquals(S + "invoicing/a.aspx", sw.getLastLoadedUrl());
		assertTrue(w.webView.getSettings().getJavaScriptEnabled());
		// the stored user goes to the server's pages as cookies
		assertEquals("userid=7; username=ann", CookieManager.getInstance().getCookie(S));
		// a spinner shows while a page loads; a link loads in the same web view
		WebViewClient client = sw.getWebViewClient();
		// A page start on the installed client shows the activity's spinner.
		client.onPageStarted(w.webView, S + "invoicing/a.aspx", null);
		assertTrue(w.progressDialog.isShowing());
		// Returning true means the activity handled the link itself; the shadow shows it loaded
		// into the same view.
		assertTrue(client.shouldOverrideUrlLoading(w.webView, S + "invoicing/b.aspx"));
		assertEquals(S + "invoicing/b.aspx", sw.getLastLoadedUrl());
		client.onPageStarted(w.webView, S + "invoicing/b.aspx", null);
		client.onPageFinished(w.webView, S + "invoicing/b.aspx");
		// Once the page finishes, the activity clears its dialog field, so the reference is null
		// rather than just hidden.
		assertNull(w.progressDialog);
		w.findViewById(R.id.returnButton).performClick();
		assertTrue(w.isFinishing());
	}

	@Test
	public void webviewWithoutUrlLoadsServerAndOfflineOnlyToasts() {
		TestSupport.loginAs("7", "ann");
		// With no url extra the server root is loaded.
		assertEquals(S, shadowOf(web(new Intent(app, MyWebview.class)).webView).getLastLoadedUrl());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
		// Removing every network and the active one makes the activity find no connection when it
		// is created.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		MyWebview off = web(new Intent(app, MyWebview.class).putExtra("url", S));
		// Offline, the activity never creates its web view; only the toast appears.
		assertNull(off.webView);
		assertEquals("Network is unavailable", ShadowToast.getTextOfLatestToast());
	}

	/** Starts DownloadAndInstall by an explicit intent and waits for its "Download success" dialog. */
	private AlertDialog download(DownloadAndInstall[] out) {
		// Deleting first means any file found afterwards was written by this run.
		APK.delete();
		DownloadAndInstall d = Robolectric.buildActivity(DownloadAndInstall.class,
				new Intent(app, DownloadAndInstall.class)).setup().get();
		// out hands the activity back to the caller along with the returned dialog.
		out[0] = d;
		assertEquals("Loading...", shadowOf(d.progressDialog).getMessage().toString());
		// The download runs off the main thread; the wait ends when a dialog other than the
		// progress one is the latest.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertFalse(d.progressDialog.isShowing());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Download success", shadowOf(done).getMessage().toString());
		return done;
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs the work the click posted, such as starting the install intent, before
		// anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadFetchesApkThenInstallCancelAndClose() throws Exception {
		// Arbitrary bytes; the downloaded file must match them exactly.
		byte[] apk = { 'P', 'K', 3, 4, 42 };
		ShopServer.putFile("picture/ElinkBusiness.apk", apk);
		DownloadAndInstall[] d = new DownloadAndInstall[1];
		AlertDialog done = download(d);
		assertArrayEquals(apk, Files.readAllBytes(APK.toPath()));
		assertEquals("Install", done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(done, DialogInterface.BUTTON_POSITIVE);
		// Install starts a view intent on the local file with the package-archive type.
		Intent install = shadowOf(d[0]).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(APK), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// A second run downloads to the freshly deleted path again, this time to test the negative
		// button.
		done = download(d);
		assertEquals("Cancel", done.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(done, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(done.isShowing());
		// Cancel only dismisses the dialog: nothing starts, and the screen stays until Return is
		// pressed.
		assertNull(shadowOf(d[0]).getNextStartedActivity());
		assertFalse(d[0].isFinishing());
		d[0].findViewById(R.id.returnButton).performClick();
		assertTrue(d[0].isFinishing());
	}

	@Test
	public void downloadOfMissingApkSaysFailedAndOffersNoInstall() {
		// No putFile here, so the server has no APK to send.
		DownloadAndInstall d = Robolectric.buildActivity(DownloadAndInstall.class,
				new Intent(app, DownloadAndInstall.class)).setup().get();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Download failed", shadowOf(failed).getMessage().toString());
		// On failure the install button is hidden and no file is left at the path.
		assertFalse(failed.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		assertFalse(APK.exists());
	}

	private static List<String> rows(Cursor c) {
		List<String> out = new ArrayList<>();
		while (c.moveToNext()) {
			// Each row prints as "id message" from the two projected columns.
			out.add(c.getString(0) + " " + c.getString(1));
		}
		// The cursor is closed here, so callers can pass query results straight in.
		c.close();
		return out;
	}

	@Test
	public void writeMessageOpensAndProviderQueriesAndInsertsCheckins() {
		WriteMessage w = Robolectric.buildActivity(WriteMessage.class, new Intent(app, WriteMessage.class)).setup().get();
		assertFalse(w.isFinishing());

		// Registers the provider under its authority so the resolver routes the checkin URI to it.
		Robolectric.setupContentProvider(DataProvider.class, "com.rennevio.elinkbusiness.DataProvider");
		ContentResolver r = app.getContentResolver();
		Uri u = Uri.parse("content://com.rennevio.elinkbusiness.DataProvider/checkin");
		String[] cols = { "id", "message" };
		// The provider starts with three seeded rows.
		assertEquals("[S1001 Tom, S1002 John, S1003 Jack]", rows(r.query(u, cols, null, null, null)).toString());
		ContentValues v = new ContentValues();
		v.put("message", "Hello");
		// insert returns null instead of a row URI, yet the row is written, as the later query
		// shows.
		assertNull(r.insert(u, v));
		v.put("message", "Bye");
		r.insert(u, v);
		// New rows take ids 4 and 5, after the three seeded ones; the selection args fill the two
		// placeholders.
		assertEquals("[4 Hello, 5 Bye]", rows(r.query(u, cols, "id in (?, ?)", new String[] { "4", "5" }, null)).toString());
	}
}
