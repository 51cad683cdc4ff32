/*
 * Tests the picture grid and the full-size pager against ShopServer, which is started and stopped
 * around each test. Merchants, products and pictures are added on the server, and the user is
 * logged in by writing prefs. ImageGridActivity is opened either from Base data's list or with
 * category extras. The tests check which file names the grid holds, the thumbnail and full-size
 * loads, search, the purchase notice, a failing server and the URLs ImagePlayActivity builds. A
 * reply counts as handled once the grid's progress dialog exists and is closed.
 */
package com.welverex.ImagesLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.rennevio.elinkbusiness.BaseData;
import com.rennevio.elinkbusiness.R;
import com.rennevio.elinkbusiness.TestSupport;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The picture gallery (ImageGridActivity) and the full-size pager (ImagePlayActivity). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        ShopServer.start();
    }

    @After
    public void tearDown() {
        ShopServer.stop();
    }

    private static void waitForReply(ImageGridActivity grid) {
        // Both parts matter: the dialog must have been created for the request and then closed by
        // its reply.
        TestSupport.waitFor(() -> grid.progressDialog != null && !grid.progressDialog.isShowing());
    }

    /** Logs in as the user and opens the gallery the way the app does: Base data's "Picture" row. */
    private static ImageGridActivity openGallery(int userId) {
        TestSupport.loginAs(String.valueOf(userId), "merchant");
        BaseData base = Robolectric.buildActivity(BaseData.class).setup().get();
        // Position 1 is the row that opens the gallery.
        base.getListView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(base).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery is built from the intent BaseData started, so it gets exactly the extras the
        // app sends.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        waitForReply(grid);
        return grid;
    }

    private static int paidMerchant(String name) {
        // addAccount returns the new account id, which tests then log in with.
        int id = ShopServer.addAccount(name, "pw");
        ShopServer.setPaid(name, true);
        return id;
    }

    @Test
    public void galleryShowsOwnPicturesSearchesAndOpensThePager() throws Exception {
        int user = paidMerchant("alice");
        // Each picture is tied to a new product of this user, and the grid lists the names in the
        // order they were added.
        ShopServer.addPicture(user, ShopServer.addProduct(user, "Red cup", "2"), "red.jpg", CropImageTest.jpeg(30, 30));
        ShopServer.addPicture(user, ShopServer.addProduct(user, "Blue cup", "3"), "blue.jpg", CropImageTest.jpeg(30, 30));
        // another merchant's pictures (id 119, which the gallery once asked for) must not show
        ShopServer.addAccount(119, "other", "pw");
        ShopServer.setPaid("other", true);
        ShopServer.addPicture(119, ShopServer.addProduct(119, "Other cup", "1"), "other.jpg", new byte[] {3});

        ImageGridActivity grid = openGallery(user);
        // Only this user's two names are listed; account 119's picture is left out.
        assertArrayEquals(new String[] {"red.jpg", "blue.jpg"}, grid.imageUrls);
        assertEquals(2, grid.gridView.getAdapter().getCount());
        // the cell shows the thumbnail the server holds for this user
        ImageView cell = (ImageView) grid.gridView.getAdapter().getView(0, null, grid.gridView).findViewById(R.id.image);
        // The thumbnail loads asynchronously, so the wait ends when the cell holds a bitmap.
        TestSupport.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable);

        ((EditText) grid.findViewById(R.id.searchEditText)).setText("Blue");
        // Clearing the old, already closed dialog keeps waitForReply from passing at once, because
        // the search creates a new dialog.
        grid.progressDialog = null;
        grid.findViewById(R.id.searchButton).performClick();
        waitForReply(grid);
        // Searching for Blue leaves only the picture of the Blue cup product.
        assertArrayEquals(new String[] {"blue.jpg"}, grid.imageUrls);
        assertEquals(1, grid.gridView.getAdapter().getCount());

        grid.gridView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImagePlayActivity.class.getName(), intent.getComponent().getClassName());
        // The pager gets the clicked position, which is 0, the only item left after the search.
        assertEquals(0, intent.getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));
        ImagePlayActivity play = Robolectric.buildActivity(ImagePlayActivity.class, intent).setup().get();
        LocalImagePagerAdapter pages = (LocalImagePagerAdapter) play.viewPager.getAdapter();
        // The pager's URL is the server base written by loginAs, followed by the user's picture
        // folder and the file name.
        assertArrayEquals(new String[] {"http://www.shop.example/picture/invoicing/" + user + "/blue.jpg"}, pages.uris);
        // The full-size picture loads asynchronously; the pager has one page once it is attached
        // and its image holds a bitmap.
        TestSupport.waitFor(() -> play.viewPager.getChildCount() == 1
                && ((ImageView) play.viewPager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void categoryGalleryShowsOwnPicturesOfThatCategory() {
        int user = paidMerchant("dave");
        int cup = ShopServer.addProduct(user, "Cup", "2");
        // Both category fields of the cup are set to 5 and 6, the values passed as extras below.
        ShopServer.update("product", cup, "typeone", "5", "typetwo", "6");
        ShopServer.addPicture(user, cup, "cup.jpg", new byte[] {1});
        ShopServer.addPicture(user, ShopServer.addProduct(user, "Plate", "3"), "plate.jpg", new byte[] {2});
        // account 119's pictures in the same category must not show
        ShopServer.addAccount(119, "other", "pw");
        ShopServer.setPaid("other", true);
        int other = ShopServer.addProduct(119, "Other cup", "1");
        ShopServer.update("product", other, "typeone", "5", "typetwo", "6");
        ShopServer.addPicture(119, other, "other.jpg", new byte[] {3});

        TestSupport.loginAs(String.valueOf(user), "merchant");
        // Opening the grid with typeOneId and typeTwoId limits it to that category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
                .putExtra("typeOneId", "5").putExtra("typeTwoId", "6");
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        waitForReply(grid);
        // Only the user's cup matches: the plate has no category, and account 119's product
        // belongs to another account.
        assertArrayEquals(new String[] {"cup.jpg"}, grid.imageUrls);
    }

    @Test
    public void unpaidAccountGetsThePurchaseNotice() throws Exception {
        // The account is never marked paid.
        int user = ShopServer.addAccount("bob", "pw");
        ImageGridActivity grid = openGallery(user);
        assertEquals(grid.getString(R.string.Please_Purchase_On_rennevio_com), ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(grid).getNextStartedActivity();
        assertEquals("http://www.shop.example/invoicing/buy.aspx", browser.getDataString());
        // No names arrive for an unpaid account, so imageUrls stays null.
        assertNull(grid.imageUrls);
    }

    @Test
    public void emptyGalleryAndFailedRequest() throws Exception {
        int user = paidMerchant("carol");
        ImageGridActivity grid = openGallery(user);
        ListAdapter adapter = grid.gridView.getAdapter();
        // A paid account with no pictures gets an empty grid.
        assertEquals(0, adapter.getCount());

        // the server fails (HTTP 500): the dialog closes and the grid keeps what it had
        ShopServer.stop();
        // A plain JDK HttpServer on loopback port 80 answers every path with status 500 and no
        // body (length -1).
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            grid.progressDialog = null;
            grid.findViewById(R.id.searchButton).performClick();
            waitForReply(grid);
        } finally {
            // Stopped in finally, so the port is released even if the wait fails.
            broken.stop(0);
        }
        // The same adapter instance remains: a failed reply leaves the grid's adapter in place.
        assertTrue(adapter == grid.gridView.getAdapter());
    }

    @Test
    public void pagerShowsProductDetailNamesAndGivenUrlsAtThePosition() {
        // as ProductImageDetail.showImagePlayer sends them: file names and their owner under "0"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePlayActivity.class)
                .putExtra("com.nostra13.example.universalimageloader.IMAGES",
                        new String[] {"a.jpg", "b.jpg", "http://www.vendor.example/c.jpg"})
                .putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1)
                .putExtra("0", "42");
        // The pager opens at the given position 1.
        ImagePlayActivity play = Robolectric.buildActivity(ImagePlayActivity.class, intent).setup().get();
        assertEquals(1, play.viewPager.getCurrentItem());
        // Bare names are prefixed with the server base and the folder of owner 42, taken from
        // extra 0; a full URL is kept as it is.
        assertArrayEquals(new String[] {"http://www.shop.example/picture/invoicing/42/a.jpg",
                "http://www.shop.example/picture/invoicing/42/b.jpg", "http://www.vendor.example/c.jpg"},
                ((LocalImagePagerAdapter) play.viewPager.getAdapter()).uris);
    }
}
