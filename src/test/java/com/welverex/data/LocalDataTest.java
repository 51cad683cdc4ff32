/*
 * Checks the app's local data layer against a database freshly copied from assets before each
 * test. The first test checks that the copy is made once, that a second call keeps the data, and
 * that the query helpers return written rows. The second test creates the ShoppingCart table,
 * fills it, and checks the items, total and summary that ShoppingCartDao derives from rows flagged
 * 1.
 */
package com.welverex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local data layer (InvoicingDatabase, DatabaseQuery, ShoppingCartDao). */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    /**
     * This is the path where the app's database is kept in Robolectric's file system. It is
     * deleted in setUp so each test starts from the asset copy.
     */
    private static final File DB = new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");

    @Before
    public void setUp() {
        DB.delete();
        InvoicingDatabase.copyDatabaseFromAssets(RuntimeEnvironment.getApplication());
    }

    @Test
    public void databaseIsCopiedOnceThenKeptAndQueriesReadWhatWasWritten() {
        assertTrue(DB.exists());
        // pid is inserted as the text '3'.
        InvoicingDatabase.executeSql("INSERT INTO Images (pid,imageName,tag,dataFrom,flag) VALUES ('3','x.jpg','0','1','1')");
        // the next start keeps the database as it is
        InvoicingDatabase.copyDatabaseFromAssets(RuntimeEnvironment.getApplication());
        // pid is stored as text by the crop screen and compared as a number by the product screens
        assertEquals("x.jpg", DatabaseQuery.queryFirstString("select imageName from Images where pid=3"));
        // A query that matches no row gives an empty string, not null.
        assertEquals("", DatabaseQuery.queryFirstString("select imageName from Images where pid=4"));
        // The count is 1 because the second copyDatabaseFromAssets call left the inserted row in
        // place. The count comes back as a String.
        assertEquals("1", InvoicingDatabase.queryFirstInt("select count(*) from Images"));
        // The argument is bound to the ? placeholder, so "3" is compared the same way as the
        // literal pid=3 above.
        Cursor rows = InvoicingDatabase.queryWithArgs("select imageName from Images where pid=?", new String[] {"3"});
        assertEquals(1, rows.getCount());
        // The caller owns the returned cursor and must close it.
        rows.close();
    }

    @Test
    public void cartGivesTheSelectedItemsTheirTotalAndSummary() {
        // the table as MainTabbar creates it
        InvoicingDatabase.executeSql("CREATE TABLE ShoppingCart('ProductID' INT Primary Key ,'ProductName' nvarchar(50),'Unit' nvarchar(50),'ImageUrl' nvarchar(50),'Remark' nvarchar(50),'Price' nvarchar(50),'QTY' nvarchar(50),'colorid' nvarchar(50),'sizeid' nvarchar(50),'Flag' nvarchar(50),'BusinessID' nvarchar(50),'UserID' nvarchar(50))");
        // An empty cart gives no items, a total of 0 and the summary "##:##".
        assertEquals(0, ShoppingCartDao.getCartItems().size());
        assertEquals(0f, ShoppingCartDao.getCartTotal(), 0f);
        assertEquals("##:##", ShoppingCartDao.getCartSummary());

        insert("7", "Tea", "2.5", "2", "1");
        insert("9", "Cup", "10", "1", "1");
        // Pot has Flag 0, so it is left out of the items, the total and the summary, leaving Tea
        // and Cup.
        insert("11", "Pot", "99", "1", "0");
        List items = ShoppingCartDao.getCartItems();
        assertEquals(2, items.size());
        CartItem tea = (CartItem) items.get(0);
        // Every column comes back through its getter as stored: Unit "kg", ImageUrl "t.jpg",
        // colorid "c1", BusinessID "B3" and so on.
        assertEquals("7|Tea|kg|t.jpg|r|2.5|2|c1|s1|1|B3|U4", tea.getProductId() + "|" + tea.getProductName() + "|"
                + tea.getUnit() + "|" + tea.getImageUrl() + "|" + tea.getRemark() + "|" + tea.getPrice() + "|"
                + tea.getQty() + "|" + tea.getColorId() + "|" + tea.getSizeId() + "|" + tea.getFlag() + "|"
                + tea.getBusinessId() + "|" + tea.getUserId());
        // The total is price times quantity over the flagged rows: 2.5 × 2 + 10 × 1 = 15. Pot's 99
        // is not counted.
        assertEquals(15f, ShoppingCartDao.getCartTotal(), 0.001f);
        // The summary lists the product ids joined by commas, then a colon, then the quantities in
        // the same order: "7,9" and "2,1".
        assertEquals("7,9:2,1", ShoppingCartDao.getCartSummary());
    }

    private static void insert(String id, String name, String price, String qty, String flag) {
        // The twelve values follow the column order of the CREATE TABLE above. Only the id, name,
        // price, quantity and flag vary.
        InvoicingDatabase.executeSql("insert into ShoppingCart values (" + id + ",'" + name + "','kg','t.jpg','r','"
                + price + "','" + qty + "','c1','s1','" + flag + "','B3','U4')");
    }
}
