/*
 * Checks the screen that keeps categories, colours and sizes on the server, where one list
 * switches between the kinds by radio button. It also feeds a raw reply to
 * ProductTypeResponseHandler to check how a list reply is parsed, and checks that the add-time
 * helpers format the hour on a 24-hour clock. Types added through ShopServer.addType get
 * consecutive ids, so the expected rows are derived from the colour's id.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static com.rennevio.elinkbusiness.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.rennevio.elinkbusiness.CommonUtils;
import com.rennevio.elinkbusiness.R;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Categories, colours, sizes and cost types (ProductType, Base data's "Category", "Color", "Size" rows). */
@RunWith(RobolectricTestRunner.class)
public class ErpProductTypeTest {

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	private static void dialogOk(String name) {
		// Fills the name field of the latest dialog and confirms it; it serves both the add and
		// the edit dialogs.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.txtName)).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void eachBelongingListsAddsEditsAndDeletes() {
		int owner = ErpScreens.merchant(true);
		ShopServer.addType(owner, "product", "Drinks");
		int red = ShopServer.addType(owner, "color", "Red");
		// Ids follow insertion order, so Drinks is red - 1 and XL is red + 1.
		ShopServer.addType(owner, "size", "XL");

		// Menu row 9 opens the screen on sizes, which shows only XL.
		ProductType sizes = ErpScreens.fromBaseData(9);
		waitFor(() -> sizes.listView != null && rows(sizes.listView).equals(Arrays.asList("" + (red + 1) + " | XL")));

		ProductType a = ErpScreens.fromBaseData(2);
		waitFor(() -> a.listView != null && a.listView.getAdapter().getCount() == 1);
		ListView lv = a.listView;
		assertEquals(Arrays.asList((red - 1) + " | Drinks"), rows(lv));
		((RadioButton) a.findViewById(R.id.button_two)).setChecked(true);
		// Checking the second radio button switches the same list to colours.
		waitFor(() -> rows(lv).equals(Arrays.asList(red + " | Red")));

		a.findViewById(R.id.addButton).performClick();
		// The add dialog's title follows the selected kind, here colours.
		assertEquals("AddColor", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		dialogOk("Blue");
		waitFor(() -> "AddSuccess".equals(ErpScreens.toast()));
		a.findViewById(R.id.addButton).performClick();
		dialogOk("Red");
		waitFor(() -> "Namealready exists".equals(ErpScreens.toast()));
		((EditText) a.findViewById(R.id.SearchEditText)).setText("bl");
		a.findViewById(R.id.searchButton).performClick();
		waitFor(() -> rows(a.listView).size() == 1 && rows(a.listView).get(0).endsWith(" | Blue"));
		// a list whose names hold a colon is a list, not an add reply
		new ProductTypeResponseHandler(a).onSuccess("5,6|Ratio 1:2,Red");
		// The reply gives ids, then "|", then names, matched by position: 5 goes with "Ratio 1:2"
		// and 6 with "Red".
		assertEquals(Arrays.asList("5 | Ratio 1:2", "6 | Red"), rows(a.listView));
		// the list shows the new colour when opened again (Base data's "Color" row)
		ProductType colors = ErpScreens.fromBaseData(8);
		// Only the handler call changed the list above; the server still has Red and Blue, so the
		// colour list opened again shows those two, with Blue second.
		waitFor(() -> colors.listView != null && colors.listView.getAdapter().getCount() == 2);
		assertEquals("Blue", rows(colors.listView).get(1).split(" \\| ")[1]);
		ListView lv2 = colors.listView;

		lv2.performItemClick(null, 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Red", ((EditText) d.findViewById(R.id.txtName)).getText().toString());
		dialogOk("Green");
		waitFor(() -> "EditSuccess".equals(ErpScreens.toast()));
		// The edit is written to the server row that has Red's id.
		assertEquals("Green", ShopServer.row("producttype", red).get("typename"));

		lv2.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> lv2.getAdapter().getCount() == 1);
		assertEquals("Blue", rows(lv2).get(0).split(" \\| ")[1]);
		// The delete removes Red's server row and leaves only Blue.
		assertNull(ShopServer.row("producttype", red));
	}

	@Test
	public void typeAddTimesUseThe24HourClock() {
		// The old default is saved for the finally block. The offset is 14 minus the current UTC
		// hour, for example +11 at 03 UTC or -6 at 20 UTC, so it always lies between -9 and +14.
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 14:xx
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			for (String t : new String[] { CommonUtils.getCurrentTime(), AddProduct.getCurrentTime() }) {
				// Characters 11 and 12 hold the hour. A 12-hour clock would give "02" instead of
				// "14" and fail, while an hour passing during the test still gives 15 or more and
				// passes.
				assertTrue(t, Integer.parseInt(t.substring(11, 13)) >= 13);
			}
		} finally {
			// The default zone is restored even when an assertion fails, so later tests run in the
			// real zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void unpaidAccountGetsThePurchasePage() {
		// No setPaid call is made, so the account stays unpaid.
		ErpScreens.merchant(false);
		ProductType a = ErpScreens.fromBaseData(8);
		waitFor(() -> "Please purchase on rennevio.com".equals(ErpScreens.toast()));
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals("http://www.vendor.example/invoicing/buy.aspx", buy.getDataString());
	}
}
