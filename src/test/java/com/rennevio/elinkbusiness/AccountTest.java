/*
 * Drives the account screen UserSpace against the local ShopServer, reaching it the way a
 * logged-out user does from the More tab. It checks both the toasts shown and what ends up in the
 * server's account table and the user_info preferences. Dialogs come from ShadowAlertDialog and
 * replies arrive asynchronously, so the helpers clear the toast record before each submit and then
 * poll until the reply's toast appears. The server is started in setUp and stopped in tearDown,
 * once per test.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Register, log in, log out and the version check on UserSpace, opened from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private UserSpace space;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ShopServer.start();
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		MorePage more = TestSupport.<MorePage>openTab(main, "E_TAB").get();
		// logged out, the first row opens the account screen
		more.getListView().performItemClick(null, 0, 0);
		assertEquals(more.getString(R.string.LoginRegister), ShadowToast.getTextOfLatestToast());
		// The screen is built from the intent the More page started, not created on its own, so it
		// receives what that intent carries.
		space = Robolectric.buildActivity(UserSpace.class, shadowOf(more).getNextStartedActivity()).setup().get();
		// The tests read userid, username, userrole and staffid from this file to see what a login
		// or logout stored.
		prefs = space.getSharedPreferences("user_info", 0);
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/** Types into the open dialog's fields (ids, values in pairs) and presses its first button. */
	private static AlertDialog submit(AlertDialog dialog, Object... fields) {
		// fields must alternate an Integer view id and a String value. An odd count fails with an
		// index error, and a wrong type fails the cast.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// With toasts cleared first, the latest toast afterwards comes from this click only, or is
		// null if it showed none.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	private AlertDialog openRegister() {
		space.findViewById(R.id.registerButton).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog openLogin() {
		space.findViewById(R.id.loginButton).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sends a request through the dialog and waits until the reply's toast shows. */
	private static void submitAndWait(AlertDialog dialog, Object... fields) {
		submit(dialog, fields);
		// A dismissed dialog means local validation passed and a request went out. The wait on a
		// non-null toast relies on submit having cleared the toasts.
		assertFalse(dialog.isShowing());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void registerRefusesEachMissingFieldThenCreatesAccountAndLogsIn() {
		AlertDialog d = openRegister();
		// Each row is username, password, repeat, e-mail and the expected refusal. The rows show
		// the checks run username, password, e-mail, then the repeat, and finally whether both
		// passwords match.
		String[][] steps = { { "", "", "", "", "Please input Username" }, { "ann", "", "", "", "Please input password" },
				{ "ann", "pw1", "", "", "Please input email" }, { "ann", "pw1", "", "a@x.com", "please re-enter password" },
				{ "ann", "pw1", "pw2", "a@x.com", "password not the same" } };
		for (String[] s : steps) {
			// The dialog keeps its text between submits, which the later steps rely on.
			submit(d, R.id.txtUsername, s[0], R.id.txtPassword, s[1], R.id.txtPassword2, s[2], R.id.txtEmail, s[3]);
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
			assertTrue(d.isShowing());
		}
		assertTrue(ShopServer.rows("account").isEmpty());

		// Only the repeat field changes, so the request sends the name, pw1, pw1 and the e-mail
		// left from the last step.
		submitAndWait(d, R.id.txtPassword2, "pw1");
		assertEquals(space.getString(R.string.Success), ShadowToast.getTextOfLatestToast());
		String id = ShopServer.rows("account").get(0).get("id");
		assertEquals("a@x.com", ShopServer.rows("account").get(0).get("email"));
		assertEquals(id, prefs.getString("userid", ""));
		assertEquals("ann", prefs.getString("username", ""));
		// A new registration stores role 1, the same role an owner login gets below.
		assertEquals("1", prefs.getString("userrole", ""));

		// the register form is prefilled from the last registration
		AlertDialog again = openRegister();
		assertEquals("ann", ((EditText) again.findViewById(R.id.txtUsername)).getText().toString());
		assertEquals("a@x.com", ((EditText) again.findViewById(R.id.txtEmail)).getText().toString());
		// a taken name, then a taken e-mail, each get their message and create nothing
		submitAndWait(again, R.id.txtPassword, "x", R.id.txtPassword2, "x");
		assertEquals(space.getString(R.string.UsernameExists), ShadowToast.getTextOfLatestToast());
		// A new name with the prefilled e-mail leaves only the e-mail clashing.
		submitAndWait(openRegister(), R.id.txtUsername, "bob", R.id.txtPassword, "x", R.id.txtPassword2, "x");
		assertEquals(space.getString(R.string.EmailExists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShopServer.rows("account").size());
	}

	@Test
	public void loginStoresIdRoleAndNameAndLogoutClearsThem() {
		int owner = ShopServer.addAccount("carl", "secret");
		int staff = ShopServer.addStaff(owner, "dora", "pw");

		AlertDialog d = openLogin();
		// With both fields empty, only the first message, the user-name one, shows.
		submit(d, R.id.txtUsername, "", R.id.txtPassword, "");
		assertEquals("Please input Username", ShadowToast.getTextOfLatestToast());
		// The password stays empty from the previous submit.
		submit(d, R.id.txtUsername, "carl");
		assertEquals("Please input password", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		submitAndWait(d, R.id.txtPassword, "wrong");
		assertEquals(space.getString(R.string.RegisterFail), ShadowToast.getTextOfLatestToast());
		// A failed login leaves userid unset.
		assertEquals("", prefs.getString("userid", ""));

		// a login also clears the cached selection lists
		prefs.edit().putString("AllSelectList", "5").putString("AllSellSelectList", "6").commit();
		submitAndWait(openLogin(), R.id.txtUsername, "carl", R.id.txtPassword, "secret");
		assertEquals(space.getString(R.string.Success), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(owner), prefs.getString("userid", ""));
		assertEquals("carl", prefs.getString("username", ""));
		assertEquals("1", prefs.getString("userrole", ""));
		assertEquals("", prefs.getString("AllSelectList", "x") + prefs.getString("AllSellSelectList", "x"));

		// a staff login works on the owner's data: the owner's id, role 2 and the staff id
		submitAndWait(openLogin(), R.id.txtUsername, "dora", R.id.txtPassword, "pw");
		// userid holds the owner's id rather than the staff member's; the staff id goes to
		// staffid.
		assertEquals(String.valueOf(owner), prefs.getString("userid", ""));
		assertEquals("dora", prefs.getString("username", ""));
		assertEquals("2", prefs.getString("userrole", ""));
		assertEquals(String.valueOf(staff), prefs.getString("staffid", ""));

		space.findViewById(R.id.logoutButton).performClick();
		assertEquals("", prefs.getString("userid", "x"));
		assertEquals("", prefs.getString("name", "x"));
		// Logout starts an intent with the HOME category.
		assertTrue(shadowOf(space).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// logged out, the profile button asks to log in instead of opening the profile
		space.findViewById(R.id.PerfectButton).performClick();
		assertEquals(null, shadowOf(space).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void versionCheckOffersNewerVersionElseSaysLatest() {
		ShadowToast.reset();
		space.findViewById(R.id.checknewButton).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server's version is not newer than the app's, so only the up-to-date toast shows.
		assertEquals("你的是最新版本", ShadowToast.getTextOfLatestToast());

		ShopServer.setVersion("InvoicingAndroid", "1.1");
		ShadowToast.reset();
		space.findViewById(R.id.checknewButton).performClick();
		// The dialog appears asynchronously, so the wait matches on a message naming 1.1 rather
		// than on any dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is available. Update now?", shadowOf(update).getTitle().toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the button's handling finish before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.shop.example/picture/ElinkBusiness.apk",
				shadowOf(space).getNextStartedActivity().getDataString());

		space.findViewById(R.id.checknewButton).performClick();
		// Toasts are not cleared here; the wait looks for a dialog other than the earlier one
		// instead.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
		AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
		no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(no.isShowing());
		assertEquals(null, shadowOf(space).getNextStartedActivity());
	}
}
