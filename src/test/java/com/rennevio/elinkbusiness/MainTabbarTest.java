/*
 * Starts MainTabbar once with the database file removed and checks that startup puts the file in
 * place with the ShoppingCart, Images and userroom tables. It also checks that four tabs each
 * launch their own screen, that the app starts on A_TAB and that checking a bottom radio button
 * switches the tab.
 */
package com.rennevio.elinkbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainTabbarTest {

	private static final File DB = new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");

	@Test
	public void startCopiesDatabaseCreatesCartAndSwitchesFourTabs() {
		// Deleting first means the file found afterwards was created by this start.
		DB.delete();
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();

		assertTrue(DB.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select count(*) from sqlite_master where name in ('ShoppingCart','Images','userroom')", null);
		c.moveToFirst();
		// A count of 3 means all three named tables exist.
		assertEquals(3, c.getInt(0));
		c.close();
		db.close();

		// Robolectric's TabHost keeps the tab specs; each holds the intent of its screen.
		TabHost tabs = main.getTabHost();
		ShadowTabHost shadow = shadowOf(tabs);
		String[][] expected = { { "A_TAB", ElinkMerchant.class.getName() }, { "C_TAB", ShoppingCart.class.getName() },
				{ "D_TAB", MerchantTypeList.class.getName() }, { "E_TAB", MorePage.class.getName() } };
		for (String[] tab : expected) {
			assertEquals(tab[1], shadowOf(shadow.getSpecByTag(tab[0])).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("A_TAB", tabs.getCurrentTabTag());

		// The order starts away from A_TAB and ends on radio_button0, so every check is a real
		// change of tab, the last one back home.
		int[] buttons = { R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0 };
		String[] tags = { "C_TAB", "D_TAB", "E_TAB", "A_TAB" };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			assertEquals(tags[i], tabs.getCurrentTabTag());
		}
	}
}
