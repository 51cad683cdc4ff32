/*
 * Drives AddProduct end to end under Robolectric against ShopServer. Each test seeds server rows,
 * works the form through its views and then checks the rows, requests and files the server
 * recorded, along with local Images rows. setUp makes a merchant whose id is kept in owner, and
 * tearDown stops the server after every test. Replies arrive asynchronously, so every check that
 * depends on one is wrapped in waitFor.
 */
package com.erp.BaseData;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.rennevio.elinkbusiness.MorePage;
import com.rennevio.elinkbusiness.R;
import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImagePlayLocalActivity;
import com.welverex.data.DatabaseQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Add, edit and delete a product (AddProduct, also More tab's "Upload product"). */
@RunWith(RobolectricTestRunner.class)
public class ErpAddProductTest {
	/**
	 * The merchant id from setUp; categories, products and picture folders are created under it.
	 */
	private int owner;

	@Before
	public void setUp() {
		owner = ErpScreens.merchant(true);
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/**
	 * Builds real JPEG bytes from a 40x30 bitmap at quality 90. The same bytes serve as both the
	 * gallery stream and a server picture.
	 */
	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Sets the text directly, with no key events, which is enough for code that reads the field on
	 * save.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * The spinners fill from server replies, so this polls until an adapter exists and the
	 * selected item's text equals the label.
	 */
	private static void waitForSelection(Spinner s, String label) {
		waitFor(() -> s.getAdapter() != null && s.getSelectedItem() != null && label.equals(s.getSelectedItem().toString()));
	}

	@Test
	public void uploadsANewProductWithScannedBarcodeAndCroppedPicture() {
		int drinks = ShopServer.addType(owner, "product", "Drinks");
		int tea = ShopServer.addTypeTwo(owner, drinks, "Tea");
		// a server configured with a path: the save goes to it like every other request
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("server", "http://www.shop.example/erp/").commit();
		MorePage more = Robolectric.buildActivity(MorePage.class).setup().get();
		// Position 2 of the More list opens AddProduct, and controllerOf picks up the intent that
		// More started.
		more.getListView().performItemClick(null, 2, 2);
		ActivityController<AddProduct> c = ErpScreens.controllerOf(more);
		AddProduct a = c.setup().get();
		// A new form selects the first category and the first subcategory, which here are the only
		// ones.
		waitForSelection(a.findViewById(R.id.CategoryOneSelect), "Drinks");
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Tea");

		// each required field left empty is refused
		a.findViewById(R.id.saveButton).performClick();
		assertEquals("Please input Purchase price", ErpScreens.toast());
		type(a, R.id.PurchasePriceEditText, "2");
		type(a, R.id.SellPriceEditText, "3.5");
		type(a, R.id.NameEditText, "Green tea");
		a.findViewById(R.id.saveButton).performClick();
		assertEquals("Please input Barcode", ErpScreens.toast());

		// the barcode comes from the scanner stand-in
		a.findViewById(R.id.scanButton).performClick();
		ZBarScannerActivity scanner = ErpScreens.started(a);
		// The scanner's form is the first child of the content view: child 0 is its text field and
		// child 1 its confirm button.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("6901234");
		form.getChildAt(1).performClick();
		ErpScreens.returnResult(a, scanner, 0);
		assertEquals("6901234", text(a, R.id.BarcodeEditText));

		// a picture through the crop screen (gallery path) shows on its button
		a.findViewById(R.id.ImageButton0).performClick();
		CropImageActivity crop = ErpScreens.started(a);
		// A product not yet saved is passed as productid "0", and its local picture row uses pid
		// 0.
		assertEquals("0", crop.getIntent().getStringExtra("productid"));
		Uri picked = Uri.parse("content://gallery/1");
		// The gallery URI is registered with the JPEG bytes first, so that reading the picked
		// result finds them.
		shadowOf(crop.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
		// Delivers a gallery result with request code 1 as if the user had picked the registered
		// URI.
		shadowOf(crop).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		crop.findViewById(R.id.saveButton).performClick();
		assertTrue(crop.isFinishing());
		// Cycles AddProduct through pause and resume before the button's bitmap is checked.
		c.pause().resume();
		ImageButton b0 = a.findViewById(R.id.ImageButton0);
		assertNotNull(((BitmapDrawable) b0.getDrawable()).getBitmap());
		// The locally stored name is captured before saving, so it can be compared with the images
		// column on the server.
		String picture = DatabaseQuery.queryFirstString("select imageName from Images where pid=0");

		a.findViewById(R.id.saveButton).performClick();
		waitFor(a::isFinishing);
		Map<String, String> p = ShopServer.rows("product").get(0);
		assertEquals("Green tea", p.get("productname"));
		assertEquals("6901234", p.get("barcode"));
		assertEquals("3.5", p.get("sellprice"));
		// typeone and typetwo hold category ids, not names.
		assertEquals(drinks + "/" + tea, p.get("typeone") + "/" + p.get("typetwo"));
		assertEquals(picture, p.get("images"));
		// The request path keeps the configured /erp/ prefix, which shows the save uses the stored
		// server like every other request.
		assertTrue(ShopServer.requests().contains("POST /erp/httpBusiness/AddData.ashx -> 200"));
		assertNotNull(ShopServer.file("picture/invoicing/" + owner + "/" + picture));
		// An empty string here means no pid 0 row remains after the save.
		assertEquals("", DatabaseQuery.queryFirstString("select imageName from Images where pid=0"));
	}

	@Test
	public void quickAddedCategoryReloadsTheSpinnerAndKeepsTheForm() {
		AddProduct a = Robolectric.buildActivity(AddProduct.class, new Intent().putExtra("mode", "add")).setup().get();
		Spinner one = a.findViewById(R.id.CategoryOneSelect);
		waitForSelection(one, "select");
		a.findViewById(R.id.addCategoryTwoButton).performClick();
		assertEquals("Please select Category one", ErpScreens.toast());

		a.findViewById(R.id.addCategoryOneButton).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.EditTextServerURL)).setText("Snacks");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForSelection(one, "Snacks");
		assertEquals("Snacks", ShopServer.rows("producttype").get(0).get("typename"));

		a.findViewById(R.id.addCategoryTwoButton).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.EditTextServerURL)).setText("Chips");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Chips");
		// The new subcategory's pid is the id of the category created just before it.
		assertEquals(ShopServer.rows("producttype").get(0).get("id"), ShopServer.rows("producttypetwo").get(0).get("pid"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void editLoadsTheProductWithItsPictureSavesAndDeletes() {
		int drinks = ShopServer.addType(owner, "product", "Drinks");
		int tea = ShopServer.addTypeTwo(owner, drinks, "Tea");
		int id = ShopServer.addProduct(owner, "Green tea", "3.5");
		ShopServer.update("product", id, "barcode", "6901", "typeone", "" + drinks, "typetwo", "" + tea, "unit", "box");
		ShopServer.addPicture(owner, id, "p1.jpg", jpeg());
		Intent edit = new Intent().putExtra("Id", "" + id).putExtra("mode", "edit");

		AddProduct a = Robolectric.buildActivity(AddProduct.class, edit).setup().get();
		waitFor(() -> "Green tea".equals(text(a, R.id.NameEditText)));
		assertEquals("6901", text(a, R.id.BarcodeEditText));
		assertEquals("box", text(a, R.id.UnitEditText));
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Tea");
		// the server picture is downloaded to the button and kept as a local picture of this product
		waitFor(() -> "p1.jpg".equals(DatabaseQuery.queryFirstString("select imageName from Images where pid=" + id)));
		a.findViewById(R.id.ImageButton0).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePlayLocalActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the bare local name, not a path or URI.
		assertArrayEquals(new String[] { "p1.jpg" },
				viewer.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES"));

		type(a, R.id.SellPriceEditText, "4");
		a.findViewById(R.id.saveButton).performClick();
		waitFor(a::isFinishing);
		assertEquals("4", ShopServer.row("product", id).get("sellprice"));
		// Images still reads p1.jpg after the edit, so a save keeps the existing picture name.
		assertEquals("p1.jpg", ShopServer.row("product", id).get("images"));

		// A second screen on the same intent reloads the saved product, and the test waits for the
		// name before deleting.
		AddProduct d = Robolectric.buildActivity(AddProduct.class, edit).setup().get();
		waitFor(() -> "Green tea".equals(text(d, R.id.NameEditText)));
		d.findViewById(R.id.deleteButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(d::isFinishing);
		// A null row shows the product is gone from the server once the confirmation is accepted.
		assertNull(ShopServer.row("product", id));
	}

	@Test
	public void chooseProductFillsTheFormFromThePurchaseList() {
		int drinks = ShopServer.addType(owner, "product", "Drinks");
		ShopServer.addTypeTwo(owner, drinks, "Tea");
		int food = ShopServer.addType(owner, "product", "Food");
		int rice = ShopServer.addTypeTwo(owner, food, "Rice");
		int id = ShopServer.addProduct(owner, "Jasmine rice", "12");
		ShopServer.update("product", id, "barcode", "777", "buyprice", "9", "typeone", "" + food, "typetwo", "" + rice, "unit", "bag");

		AddProduct a = Robolectric.buildActivity(AddProduct.class, new Intent().putExtra("mode", "add")).setup().get();
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Tea");
		a.findViewById(R.id.choseProductButton).performClick();
		ProductListOnline list = ErpScreens.started(a);
		// Exactly one product was seeded, so a count of 1 means the list has loaded.
		waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);
		list.listView.performItemClick(null, 0, 0);
		ErpScreens.returnResult(a, list, 1);

		assertEquals("Jasmine rice", text(a, R.id.NameEditText));
		assertEquals("777", text(a, R.id.BarcodeEditText));
		assertEquals("9", text(a, R.id.SellPriceEditText)); // the purchase list's price
		assertEquals("bag", text(a, R.id.UnitEditText));
		waitForSelection(a.findViewById(R.id.CategoryOneSelect), "Food");
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Rice");
	}

	@Test
	public void aFailedSaveAsksAndNoKeepsTheForm() {
		ShopServer.addTypeTwo(owner, ShopServer.addType(owner, "product", "Drinks"), "Tea");
		AddProduct a = Robolectric.buildActivity(AddProduct.class, new Intent().putExtra("mode", "add")).setup().get();
		waitForSelection(a.findViewById(R.id.CategoryTwoSelect), "Tea");
		type(a, R.id.PurchasePriceEditText, "2");
		type(a, R.id.SellPriceEditText, "3");
		type(a, R.id.NameEditText, "Green tea");
		type(a, R.id.BarcodeEditText, "6901");
		// Stopping the server here, after the categories have loaded, makes only the save request
		// fail.
		ShopServer.stop();
		a.findViewById(R.id.saveButton).performClick();
		// the "Saving…" spinner comes first; the time-out dialog follows the failed request
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "网络连接超时请稍后再试".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		timeout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
	}
}
