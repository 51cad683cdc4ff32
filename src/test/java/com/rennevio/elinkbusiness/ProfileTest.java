/*
 * Tests PerfectUserInfo, the shop profile form. openProfile logs in, taps More tab row 4 and
 * returns the activity controller, so tests can drive pause, stop and destroy. loaded waits until
 * the form's progress dialog has closed, after the server's profile data is applied. Saving checks
 * every text field and a local logo, then uploads through ShopServer and finishes. A logo chosen
 * through the crop screen is kept as an Images row with pid 0 in the local database, which setUp
 * deletes. Unpaid accounts get a purchase dialog both when the form opens and when a complete form
 * is saved.
 */
package com.rennevio.elinkbusiness;

import static com.rennevio.elinkbusiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImagePlayLocalActivity;
import com.welverex.data.InvoicingDatabase;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The shop profile (PerfectUserInfo), opened from the More tab's profile row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Order of the form's text fields; the shown and typed arrays and the first five names follow
	 * it.
	 */
	private static final int[] FIELDS = { R.id.UserNameEditText, R.id.PhoneEditText, R.id.AddressEditText,
			R.id.CompanyNameEditText, R.id.BusinessScopeEditText };

	private int id;

	@Before
	public void setUp() {
		ShopServer.start();
		id = ShopServer.addAccount("ann", "pw");
		new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite").delete();
	}

	@After
	public void tearDown() {
		ShopServer.stop();
	}

	/** Starts the app logged in and opens the profile row (4) of the More tab. */
	private ActivityController<PerfectUserInfo> openProfile() {
		MainTabbar main = Robolectric.buildActivity(MainTabbar.class).setup().get();
		TestSupport.loginAs(String.valueOf(id), "ann");
		MorePage more = TestSupport.<MorePage>openTab(main, "E_TAB").get();
		more.getListView().performItemClick(null, 4, 4);
		return Robolectric.buildActivity(PerfectUserInfo.class, shadowOf(more).getNextStartedActivity()).setup();
	}

	private static PerfectUserInfo loaded(ActivityController<PerfectUserInfo> c) {
		PerfectUserInfo info = c.get();
		// The dialog must exist and be closed; checking isShowing alone could pass before loading
		// starts.
		waitFor(() -> info.progressDialog != null && !info.progressDialog.isShowing());
		return info;
	}

	private static String text(Activity a, int field) {
		return ((EditText) a.findViewById(field)).getText().toString();
	}

	private static boolean shows(ImageButton button) {
		// True only when the button holds a bitmap drawable with an actual bitmap.
		return button.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) button.getDrawable()).getBitmap() != null;
	}

	private static String key(Spinner s) {
		// Spinner items are KeyLabelItem; the key is the value stored on the server.
		return ((KeyLabelItem) s.getSelectedItem()).getKey();
	}

	@Test
	public void opensPrefilledAndSaveRefusesEachEmptyFieldAndAMissingLogo() {
		ShopServer.setPaid("ann", true);
		// Server column names for the account; category and flag preselect the spinners by key.
		ShopServer.update("account", id, "xingming", "Ann Lee", "phone", "555-0100", "address", "1 Market Street",
				"storeName", "Tea House", "CompanyBusiness", "Green tea", "category", "30", "flag", "0");
		PerfectUserInfo info = loaded(openProfile());
		String[] shown = { "Ann Lee", "555-0100", "1 Market Street", "Tea House", "Green tea" };
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(shown[i], text(info, FIELDS[i]));
		}
		assertEquals("30", key(info.businessTypeSpinner));
		assertEquals("0", key(info.confidentialSpinner));

		String[] names = { "Name", "Phone", "Address", "CompanyName", "BusinessScope", "Logo" };
		// Pass i empties field i. The last pass (Logo) fills all five fields, so only the absent
		// logo stops the save. For example, i = 2 empties Address and expects "Please input " plus
		// the Address string.
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < FIELDS.length; j++) {
				((EditText) info.findViewById(FIELDS[j])).setText(j == i ? "" : shown[j]);
			}
			info.findViewById(R.id.saveButton).performClick();
			// The field word in the toast is the string resource of the same name.
			int name = info.getResources().getIdentifier(names[i], "string", info.getPackageName());
			assertEquals("Please input " + info.getString(name), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(info.isFinishing());
		// None of the refused saves sent a Login.ashx request.
		for (String r : ShopServer.requests()) {
			assertFalse(r, r.contains("Login.ashx"));
		}
	}

	@Test
	public void logoFromCropScreenIsUploadedAndTheReopenedProfileShowsWhatWasSaved() throws Exception {
		ShopServer.setPaid("ann", true);
		ActivityController<PerfectUserInfo> form = openProfile();
		PerfectUserInfo info = loaded(form);
		ImageButton logo = (ImageButton) info.findViewById(R.id.ImageButton0);
		assertFalse(shows(logo));

		// no saved picture yet: the logo button opens the crop screen for product 0
		logo.performClick();
		// With no pid 0 row yet, the button opens the crop screen in photo mode for product id
		// "0".
		Intent cropIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
		assertEquals("photo", cropIntent.getStringExtra("mode"));
		assertEquals("0", cropIntent.getStringExtra("productid"));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
		crop.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(crop).getNextStartedActivity();
		Uri picked = Uri.parse("content://media/external/images/media/9");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 300 by 200 JPEG is registered as the gallery URI's content, so the crop step can
		// decode it.
		ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		shadowOf(crop.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		// Feeding back the gallery result makes the crop screen start the cropper.
		shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent cropper = shadowOf(crop).getNextStartedActivity();
		// The cropper is only created; its result is handed back as if it had returned.
		ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImage.class, cropper).create().get());
		shadowOf(crop).receiveResult(cropper, cropped.getResultCode(), cropped.getResultIntent());
		crop.findViewById(R.id.saveButton).performClick();
		assertTrue(crop.isFinishing());
		// Saving records the picture name in Images with pid 0 and writes the file under external
		// storage pictures.
		Cursor row = InvoicingDatabase.queryWithArgs("select imageName from Images where pid=0", null);
		assertTrue(row.moveToFirst());
		String picture = row.getString(0);
		row.close();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pictures/" + picture).exists());

		// back on the form the picture shows on the button; a second tap opens the local viewer
		form.pause().resume();
		// The pause and resume before this is what makes the form pick up the new Images row.
		assertTrue(shows(logo));
		logo.performClick();
		Intent viewer = shadowOf(info).getNextStartedActivity();
		assertEquals(ImagePlayLocalActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(picture, viewer.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES")[0]);
		// the viewer hides the form; back from it, the chosen picture is still there
		form.pause().stop().restart().start().resume();
		assertTrue(shows(logo));

		String[] typed = { "Ann Lee", "555-0100", "1 Market Street", "Tea House", "Green tea" };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) info.findViewById(FIELDS[i])).setText(typed[i]);
		}
		// Position 4 stores category key "5"; position 1 of the confidential spinner stores flag
		// "0".
		info.businessTypeSpinner.setSelection(4);
		info.confidentialSpinner.setSelection(1);
		info.findViewById(R.id.saveButton).performClick();
		// Save uploads in the background and closes the form when done.
		waitFor(info::isFinishing);
		assertEquals(info.getString(R.string.Submit) + " " + info.getString(R.string.Success),
				ShadowToast.getTextOfLatestToast());
		Map<String, String> account = ShopServer.row("account", id);
		assertEquals("Tea House", account.get("storename"));
		assertEquals("5", account.get("category"));
		assertEquals("0", account.get("flag"));
		assertEquals(picture, account.get("logo"));
		// The logo thumbnail is also stored on the server.
		assertNotNull(ShopServer.file("picture/user/Thumbnail/" + picture));
		// closing the form drops the picture rows not tied to a product
		form.stop().destroy();
		// queryFirstInt returns the count as a string.
		assertEquals("0", InvoicingDatabase.queryFirstInt("select count(*) from Images where pid=0"));

		PerfectUserInfo again = loaded(openProfile());
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(typed[i], text(again, FIELDS[i]));
		}
		assertEquals("5", key(again.businessTypeSpinner));
		assertEquals("0", key(again.confidentialSpinner));
		ImageButton serverLogo = (ImageButton) again.findViewById(R.id.ImageButton0);
		// The reopened form loads the logo from the server, so it appears only after a wait.
		waitFor(() -> shows(serverLogo));
	}

	@Test
	public void unpaidAccountGetsThePurchaseDialogOnOpenAndOnSave() throws Exception {
		ActivityController<PerfectUserInfo> form = openProfile();
		PerfectUserInfo info = loaded(form);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Unpaid: the purchase dialog opens as soon as the form has loaded.
		assertEquals(info.getString(R.string.Please_Purchase_On_rennevio_com), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Its positive button opens the purchase page, and the profile fields stay empty.
		assertEquals("http://shop.example/invoicing/buy.aspx", shadowOf(info).getNextStartedActivity().getDataString());
		assertEquals("", text(info, R.id.CompanyNameEditText));

		// a complete form with a local logo: only the purchase check stops the save
		File logo = new File(Environment.getExternalStorageDirectory(), "pictures/logo9.jpg");
		// A file in pictures plus an Images row with pid 0 is what the form needs as a local logo.
		logo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(logo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		InvoicingDatabase.executeSql("insert into Images (pid, imageName) values (0, 'logo9.jpg')");
		form.pause().resume();
		for (int f : FIELDS) {
			((EditText) info.findViewById(f)).setText("x");
		}
		info.findViewById(R.id.saveButton).performClick();
		// A complete save now brings up a new purchase dialog instead of uploading.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		assertFalse(info.isFinishing());
		// Negative closes the dialog, the form stays open, and the server never got the typed
		// store name.
		assertFalse("x".equals(ShopServer.row("account", id).get("storename")));
	}
}
