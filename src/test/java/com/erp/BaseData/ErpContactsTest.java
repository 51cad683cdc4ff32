/*
 * Drives the user and customer/supplier list screens against the in-process ShopServer, checking
 * both what each screen shows and what lands in the server's tables. listAddSearchEditDelete runs
 * one shared scenario on whichever screen a test opens: one seeded row, an add, a duplicate add, a
 * search, an edit and a delete. failedSaveIsReported then stops the server and checks the failure
 * toast. Each test logs in a merchant through ErpScreens.merchant and seeds contacts through
 * ShopServer, and only contacts matching the screen's table and belong value are expected to show.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static com.rennevio.elinkbusiness.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevio.elinkbusiness.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Users (UserList, Base data's "User" row) and customers / suppliers (Supplier, "Customer" / "Supplier" rows). */
@RunWith(RobolectricTestRunner.class)
public class ErpContactsTest {

	@After
	public void tearDown() {
		// Pairs with the ShopServer.start inside ErpScreens.merchant, which every test calls; it
		// also runs after failedSaveIsReported has already stopped the server.
		ShopServer.stop();
	}

	private static AlertDialog dialog() {
		// Returns the most recently shown dialog, so a call made right after a click reaches the
		// dialog that click opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void field(AlertDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static String name(ListView lv, int row) {
		// Splitting the row text on " | " and taking index 1 gives its second field, the contact's
		// name; a row without the separator throws ArrayIndexOutOfBoundsException.
		return rows(lv).get(row).split(" \\| ")[1];
	}

	/** List, add (a name that exists is refused), search, edit and delete; on the server, in `table`. */
	private static void listAddSearchEditDelete(Activity a, String table, String belong, String title) {
		ListView lv = a.findViewById(R.id.listView);
		// The list fills only after the server replies, so the test waits until the adapter exists
		// and holds exactly the one seeded contact for this table and belong.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("Ann", name(lv, 0));

		a.findViewById(R.id.addButton).performClick();
		// The title names the kind being added, for example "AddCustomer" on the user screen.
		assertEquals(title, shadowOf(dialog()).getTitle().toString());
		field(dialog(), R.id.nameText, "Bob");
		field(dialog(), R.id.phoneText, "555-1");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "AddSuccess".equals(ErpScreens.toast()));
		// The new contact is the last row of the server table; its id is kept so the row can be
		// found again after the edit and the delete.
		Map<String, String> bob = ShopServer.rows(table).get(ShopServer.rows(table).size() - 1);
		// The phone typed as "555-1" is expected on the server as "5551", and belong comes from
		// the screen rather than from the form.
		assertEquals("Bob/5551/" + belong, bob.get("name") + "/" + bob.get("phone") + "/" + bob.get("belong"));
		a.findViewById(R.id.addButton).performClick();
		field(dialog(), R.id.nameText, "Bob");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second add with the same name gets a refusal toast instead of creating a second row.
		waitFor(() -> "Namealready exists".equals(ErpScreens.toast()));

		((EditText) a.findViewById(R.id.SearchEditText)).setText("bo");
		a.findViewById(R.id.searchButton).performClick();
		// Searching "bo" leaves only Bob, because Ann no longer matches.
		waitFor(() -> lv.getAdapter().getCount() == 1 && "Bob".equals(name(lv, 0)));

		// an empty remark (the row's last field) stays empty in the form and on the server
		lv.performItemClick(null, 0, 0);
		// After the search, row 0 is Bob, and the tap opens the edit dialog prefilled from that
		// row.
		assertEquals("Bob", ((EditText) dialog().findViewById(R.id.nameText)).getText().toString());
		assertEquals("", ((EditText) dialog().findViewById(R.id.remarkText)).getText().toString());
		field(dialog(), R.id.addressText, "1 Main St");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "EditSuccess".equals(ErpScreens.toast()));
		Map<String, String> edited = ShopServer.row(table, Integer.parseInt(bob.get("id")));
		// Remarks that were never set come back as "", so the joined text is expected to be "1
		// Main St/".
		assertEquals("1 Main St/", edited.get("address") + "/" + edited.get("remarks"));

		lv.performItemClick(null, 0, 0);
		// In a row's dialog the negative button deletes; the list then empties because the "bo"
		// search had only Bob.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		// After the delete, the server no longer has a row with Bob's id.
		assertNull(ShopServer.row(table, Integer.parseInt(bob.get("id"))));
	}

	/** With the server gone, a save is reported as not done. */
	private static void failedSaveIsReported(Activity a) {
		// Stopping the server before the save makes the add fail; the test then waits for the
		// screen's network-failure toast.
		ShopServer.stop();
		a.findViewById(R.id.addButton).performClick();
		field(dialog(), R.id.nameText, "Dan");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "网络连接超时请稍后再试".equals(ErpScreens.toast()));
	}

	@Test
	public void usersListAddSearchEditDelete() {
		int owner = ErpScreens.merchant(true);
		// Only Ann is in the user table with belong "customer": Sam has another belong, and Carl
		// sits in the supplier table.
		ShopServer.addContact(owner, "user", "customer", "Ann");
		ShopServer.addContact(owner, "user", "supplier", "Sam");
		ShopServer.addContact(owner, "supplier", "customer", "Carl");
		// Menu row 4 opens UserList.
		UserList a = ErpScreens.fromBaseData(4);
		listAddSearchEditDelete(a, "user", "customer", "AddCustomer");

		// rows appended to a shown list keep an empty remark empty too
		a.appendUsers("9,Zed,1 Side St,555,|");
		// The delete above emptied the list, so the appended Zed row is at position 0, and the
		// comma before "|" left its remark field empty.
		a.listView.performItemClick(null, 0, 0);
		assertEquals("", ((EditText) dialog().findViewById(R.id.remarkText)).getText().toString());
		failedSaveIsReported(a);
	}

	@Test
	public void suppliersAndCustomersEachInTheirOwnList() {
		int owner = ErpScreens.merchant(true);
		// Ann is the only supplier-table row with belong "supplier" and Carl the only
		// supplier-table customer, while Sam lives in the user table.
		ShopServer.addContact(owner, "supplier", "supplier", "Ann");
		ShopServer.addContact(owner, "supplier", "customer", "Carl");
		ShopServer.addContact(owner, "user", "supplier", "Sam");
		Supplier a = ErpScreens.fromBaseData(6);
		listAddSearchEditDelete(a, "supplier", "supplier", "AddSupplier");

		// Menu row 5 opens the same Supplier screen for customers, which must list only Carl.
		Supplier customers = ErpScreens.fromBaseData(5);
		waitFor(() -> customers.listView != null && customers.listView.getAdapter().getCount() == 1);
		assertEquals("Carl", name(customers.listView, 0));
		failedSaveIsReported(customers);
	}

	@Test
	public void selectModeReturnsIdAndName() {
		int owner = ErpScreens.merchant(true);
		int ann = ShopServer.addContact(owner, "user", "customer", "Ann");
		int carl = ShopServer.addContact(owner, "supplier", "customer", "Carl");
		// Both screens get the same select intent; belong "customer" picks Ann from the user table
		// and Carl from the supplier table.
		Intent select = new Intent().putExtra("mode", "select").putExtra("belong", "customer");

		UserList users = Robolectric.buildActivity(UserList.class, select).setup().get();
		waitFor(() -> users.listView != null && users.listView.getAdapter().getCount() == 1);
		users.listView.performItemClick(null, 0, 0);
		// In select mode a tap ends the screen and hands back the row's Id and name as string
		// extras.
		assertTrue(users.isFinishing());
		assertEquals(ann + "/Ann", shadowOf(users).getResultIntent().getStringExtra("Id") + "/"
				+ shadowOf(users).getResultIntent().getStringExtra("name"));

		Supplier suppliers = Robolectric.buildActivity(Supplier.class, select).setup().get();
		waitFor(() -> suppliers.listView != null && suppliers.listView.getAdapter().getCount() == 1);
		suppliers.listView.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(suppliers).getResultCode());
		assertEquals(carl + "/Carl", shadowOf(suppliers).getResultIntent().getStringExtra("Id") + "/"
				+ shadowOf(suppliers).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void unpaidAccountGetsThePurchasePage() {
		// No setPaid call is made, so the account stays unpaid.
		ErpScreens.merchant(false);
		Supplier a = ErpScreens.fromBaseData(6);
		// Instead of a list, the screen shows the purchase toast and starts a view intent for the
		// purchase page.
		waitFor(() -> "Please purchase on rennevio.com".equals(ErpScreens.toast()));
		assertEquals("http://www.store.example/invoicing/buy.aspx", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
