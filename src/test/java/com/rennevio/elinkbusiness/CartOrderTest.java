/*
 * Exercises the cart tab and the order form over a local ShopServer, with the app's own SQLite
 * cart table seeded in setUp. The cart tab reads its rows and total from that table, and its
 * checkout control starts SubmitOrder with the product ids. A successful order writes an order row
 * plus one order-line row per product to the server and leaves the cart empty. Purchase state and
 * the buyer's profile are kept on the server, so tests set them through ShopServer before logging
 * in through TestSupport.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welverex.data.InvoicingDatabase;
import com.welverex.data.ShoppingCartDao;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Cart tab (ShoppingCart) and the order form (SubmitOrder). */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {
	private MainTabbar main;

	@Before
	public void setUp() {
		ShopServer.start();
		main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		// Clearing first keeps rows left by earlier tests from changing the counts and totals
		// below.
		InvoicingDatabase.executeSql("delete from ShoppingCart");
		// the rows ProductImageDetail's Buy leaves: product 7 (2 x 2.5, with picture), product 9 (1 x 10, none)
		InvoicingDatabase.executeSql("insert into ShoppingCart values (7,'Green tea','kg','tea.png','B7','2.5','2','0','0','1','5','5')");
		InvoicingDatabase.executeSql("insert into ShoppingCart values (9,'Mug','pc','null','B9','10','1','0','0','1','5','5')");
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/**
	 * Returns the controller, not the activity, so a test can pause and resume the tab to make it
	 * reload.
	 */
	private ActivityController<ShoppingCart> cartTab() {
		return TestSupport.openTab(main, "C_TAB");
	}

	/** Long-presses a cart row and answers the delete question. */
	private static void longPress(ListView list, int row, int button) {
		// Runs pending main-thread work first, so the rows exist as child views before getChildAt
		// looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(row).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// A second pass lets the list and total refresh after the answer.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds the checkout control as the third child of the total's parent, so reordering that
	 * layout breaks these tests.
	 */
	private static void checkout(ShoppingCart cart) {
		((ViewGroup) cart.findViewById(R.id.total).getParent()).getChildAt(2).performClick();
	}

	@Test
	public void cartShowsRowsAndTotalDeletesOnYesAndChecksOut() {
		ShoppingCart cart = cartTab().get();
		ListView list = cart.findViewById(R.id.listView);
		TextView total = cart.findViewById(R.id.total);
		assertEquals(List.of("Green tea | 2.5 | kg | 2", "Mug | 10 | pc | 1"), TestSupport.rows(list));
		// 2 x 2.5 + 1 x 10 = 15.0.
		assertEquals("15.0", total.getText().toString());
		// The thumbnail path includes 5, the business id later sent for this row. The Mug's 'null'
		// picture is not waited for.
		waitFor(() -> MerchantTest.requested("/picture/invoicing/5/thumbnail/tea.png"));

		// Row 1 is the Mug; answering no leaves both rows.
		longPress(list, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getCount());
		longPress(list, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Green tea | 2.5 | kg | 2"), TestSupport.rows(list));
		assertEquals("5.0", total.getText().toString());
		// The summary lists each remaining product as id:quantity.
		assertEquals("7:2", ShoppingCartDao.getCartSummary());

		checkout(cart);
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(SubmitOrder.class.getName(), order.getComponent().getClassName());
		assertEquals("7", order.getStringExtra("ids"));
		assertEquals("add", order.getStringExtra("mode"));

		// an empty cart opens no order form
		longPress(list, 0, DialogInterface.BUTTON_POSITIVE);
		// Removing the last row drops the total to 0.0, and checkout then starts nothing.
		assertEquals("0.0", total.getText().toString());
		checkout(cart);
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void orderIsPrefilledRefusesEmptyFieldsAndSendsTheCart() {
		int buyer = ShopServer.addAccount("buyer", "pw");
		ShopServer.setPaid("buyer", true);
		ShopServer.update("account", buyer, "phone", "555-0101", "address", "2 Side St", "xingming", "Bo Chen");
		// Paid state and profile are set on the server before login, so the form can fill itself
		// from the reply.
		TestSupport.loginAs(String.valueOf(buyer), "buyer");
		ActivityController<ShoppingCart> tab = cartTab();
		ShoppingCart cart = tab.get();
		checkout(cart);
		SubmitOrder order = Robolectric.buildActivity(SubmitOrder.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		EditText name = order.findViewById(R.id.UserNameEditText);
		// The fields fill asynchronously from the server, so the test waits before reading them.
		waitFor(() -> "Bo Chen".equals(name.getText().toString()));
		assertEquals("555-0101", ((EditText) order.findViewById(R.id.PhoneEditText)).getText().toString());
		assertEquals("2 Side St", ((EditText) order.findViewById(R.id.AddressEditText)).getText().toString());
		((RadioButton) order.findViewById(R.id.rb_week_two)).setChecked(true);

		name.setText("");
		order.findViewById(R.id.saveButton).performClick();
		assertEquals("Please input Name", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());

		name.setText("Bo Chen");
		order.findViewById(R.id.saveButton).performClick();
		// Finishing is the form's sign that the order was accepted.
		waitFor(order::isFinishing);
		assertEquals("Submit Success", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> orders = ShopServer.rows("order");
		assertEquals(1, orders.size());
		Map<String, String> o = orders.get(0);
		assertEquals(List.of(String.valueOf(buyer), "Bo Chen", "555-0101", "2 Side St", "一周送2次"),
				List.of(o.get("buyer"), o.get("xingming"), o.get("phone"), o.get("address"), o.get("remark")));
		List<Map<String, String>> lines = ShopServer.rows("orderline");
		// There is one order line per cart row, since the cart still held both products.
		assertEquals(2, lines.size());
		Map<String, String> tea = lines.get(0);
		assertEquals(List.of(o.get("id"), "7", "5", "Green tea", "kg", "2", "2.5"), List.of(tea.get("orderid"),
				tea.get("productid"), tea.get("businessid"), tea.get("productname"), tea.get("unit"), tea.get("qty"),
				tea.get("price")));

		// back on the cart tab, it is empty
		tab.pause().resume();
		// Pausing and resuming makes the tab reload from the table, which the order emptied.
		assertEquals(0, ((ListView) cart.findViewById(R.id.listView)).getCount());
		assertEquals("0.0", ((TextView) cart.findViewById(R.id.total)).getText().toString());

		// an order whose delivery is left as it opens is sent as "once"
		InvoicingDatabase.executeSql("insert into ShoppingCart values (9,'Mug','pc','null','B9','10','1','0','0','1','5','5')");
		// Built directly from an intent with ids 9 rather than through the cart.
		SubmitOrder again = Robolectric.buildActivity(SubmitOrder.class, new Intent().putExtra("ids", "9")).setup().get();
		waitFor(() -> ((EditText) again.findViewById(R.id.UserNameEditText)).getText().length() > 0);
		again.findViewById(R.id.saveButton).performClick();
		waitFor(again::isFinishing);
		// get(1) is the second order. Its remark is the once-only value, because delivery was left
		// as it opened.
		assertEquals("仅送一次", ShopServer.rows("order").get(1).get("remark"));
	}

	@Test
	public void unpaidBuyerGetsPurchaseDialogWhoseBuyOpensThePurchasePage() {
		int buyer = ShopServer.addAccount("buyer", "pw");
		TestSupport.loginAs(String.valueOf(buyer), "buyer");
		// Opened directly for product 7; because the buyer is unpaid, the form asks for a purchase
		// instead.
		SubmitOrder order = Robolectric.buildActivity(SubmitOrder.class, new Intent().putExtra("ids", "7")).setup().get();
		waitFor(() -> MerchantTest.shownDialog() != null);
		AlertDialog dialog = MerchantTest.shownDialog();
		assertEquals(order.getString(R.string.Please_Purchase_On_rennevio_com), shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.storefront.example/invoicing/buy.aspx", shadowOf(order).getNextStartedActivity().getDataString());
		// Buying only opens the web page; no order is created.
		assertTrue(ShopServer.rows("order").isEmpty());
	}
}
