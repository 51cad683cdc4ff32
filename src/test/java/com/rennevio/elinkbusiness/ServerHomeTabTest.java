/*
 * Runs the app's server-backed account flows against ShopServer, which each test starts before and
 * stops after. An account is registered through UserSpace's dialog and its profile is saved
 * through PerfectUserInfo. The test then checks both the server's stored rows and what the home
 * tab and the product list show. A closed progress dialog or a written preference is how each step
 * knows its HTTP reply has been handled.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;

import com.erp.BaseData.ProductListNet;
import com.welverex.data.InvoicingDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ServerHomeTabTest {

	@Before
	public void setUp() {
		ShopServer.start();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	@Test
	public void homeTabListsMerchantRegisteredAndProfiledInTheApp() throws Exception {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		ElinkMerchant home = TestSupport.<ElinkMerchant>openTab(main, "A_TAB").get();
		// The home tab requests the merchant list on open; the dialog must first exist and then be
		// closed, so the wait cannot pass before the request starts.
		waitFor(() -> home.progressDialog != null && !home.progressDialog.isShowing());
		assertEquals(0, home.listView.getCount());

		String id = register("teashop", "pw1", "tea@example.com");
		// Marked paid; the second test shows that an unpaid account gets the purchase notice
		// instead.
		ShopServer.setPaid("teashop", true);

		// the logo the crop screen leaves: a picture file and its Images row with pid 0
		File logo = new File(Environment.getExternalStorageDirectory(), "pictures/logo7.jpg");
		logo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(logo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// This Images row with pid 0 and its file are what saving the profile picks up: the server
		// then records logo7.jpg as the account's logo and holds its thumbnail.
		InvoicingDatabase.executeSql("insert into Images (pid, imageName) values (0, 'logo7.jpg')");
		UserSpace space = Robolectric.buildActivity(UserSpace.class).setup().get();
		space.findViewById(R.id.PerfectButton).performClick();
		Intent open = shadowOf(space).getNextStartedActivity();
		PerfectUserInfo info = Robolectric.buildActivity(PerfectUserInfo.class, open).setup().get();
		// The fields are filled only after the profile request's dialog has closed.
		waitFor(() -> info.progressDialog != null && !info.progressDialog.isShowing());
		set(info, R.id.UserNameEditText, "Ann Lee");
		set(info, R.id.PhoneEditText, "555-0100");
		set(info, R.id.AddressEditText, "1 Market Street");
		set(info, R.id.CompanyNameEditText, "Tea House");
		set(info, R.id.BusinessScopeEditText, "Green tea");
		info.findViewById(R.id.saveButton).performClick();
		// Saving finishes the screen once the server has answered.
		waitFor(info::isFinishing);

		// Read back from the server's account table by the id the app stored at registration.
		Map<String, String> account = ShopServer.row("account", Integer.parseInt(id));
		assertEquals("Tea House", account.get("storename"));
		assertEquals("logo7.jpg", account.get("logo"));
		assertNotNull(ShopServer.file("picture/user/Thumbnail/logo7.jpg"));

		// Refresh requests the merchant list again; the wait needs both an adapter and exactly one
		// row.
		home.findViewById(R.id.refreshButton).performClick();
		waitFor(() -> home.listView.getAdapter() != null && home.listView.getCount() == 1);
		String row = TestSupport.rows(home.listView).get(0);
		assertTrue(row, row.contains("Tea House") && row.contains("1 Market Street"));
	}

	@Test
	public void registeredUnpaidAccountGetsPurchaseNoticeOnItsProductList() {
		String id = register("newshop", "pw2", "new@example.com");
		// The new account is the first row of the server's account table, and its id is the one
		// the app stored.
		assertEquals(id, ShopServer.rows("account").get(0).get("id"));
		ShopServer.addProduct(Integer.parseInt(id), "Tea", "2");

		ProductListNet list = Robolectric.buildActivity(ProductListNet.class).setup().get();
		// ProductListNet sends its request on open; a toast appearing marks the reply as handled.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(list.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
		// Besides the toast, the screen starts an activity whose data is the purchase page.
		assertEquals("http://www.vendor.example/invoicing/buy.aspx",
				shadowOf(list).getNextStartedActivity().getDataString());
	}

	/** Registers through UserSpace's register dialog; returns the user id the app stored. */
	private static String register(String name, String password, String email) {
		// Each call builds a fresh UserSpace; the dialog's password is entered twice.
		UserSpace space = Robolectric.buildActivity(UserSpace.class).setup().get();
		space.findViewById(R.id.registerButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txtUsername)).setText(name);
		((EditText) dialog.findViewById(R.id.txtPassword)).setText(password);
		((EditText) dialog.findViewById(R.id.txtPassword2)).setText(password);
		((EditText) dialog.findViewById(R.id.txtEmail)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SharedPreferences prefs = space.getSharedPreferences("user_info", 0);
		// The user id is written to user_info only after the server's registration reply, so
		// waiting for it waits for that reply.
		waitFor(() -> !prefs.getString("userid", "").isEmpty());
		return prefs.getString("userid", "");
	}

	private static void set(PerfectUserInfo info, int id, String text) {
		((EditText) info.findViewById(id)).setText(text);
	}
}
