/*
 * Exercises CropImageActivity through its gallery, camera and return paths. Each test opens it
 * with a mode and a product id and supplies the picker or camera reply. It then runs the CropImage
 * screen that the activity starts and feeds that screen's result back. Finally it checks the
 * bitmap shown, the file written under the external pictures folder and the Images row. setUp
 * rebuilds the database from assets and stores user id 7, which the saved file name starts with.
 */
package com.welverex.ImagesLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Crop and save a picture (CropImageActivity with the CropImage stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    private File pictures;

    @Before
    public void setUp() {
        // Deleting the database file before copying from assets gives every test the asset's
        // content, so the Images count of 0 checked in the last test holds.
        new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite").delete();
        InvoicingDatabase.copyDatabaseFromAssets(RuntimeEnvironment.getApplication());
        // The saved file name begins with this user id, as the 7_ pattern in the first test
        // checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("userid", "7").commit();
        pictures = new File(Environment.getExternalStorageDirectory(), "pictures");
    }

    /**
     * Encodes an all-black RGB JPEG of the given size with the JVM's ImageIO, giving real JPEG
     * bytes for BitmapFactory to decode; GalleryTest reuses it.
     */
    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Opens the crop screen with the extras AddProduct.startCropActivity sets. */
    private static CropImageActivity open(String productId) {
        // CropImageActivity reads both extras; the product id becomes the pid of the Images row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("mode", "photo").putExtra("productid", productId);
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    /** Runs the crop screen that CropImageActivity started and hands its result back. */
    private static void crop(CropImageActivity activity) {
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
        // Only create is run, because CropImage sets its result there; the result code and intent
        // are then read from its shadow.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, cropIntent).create().get());
        // Handing the result back makes CropImageActivity show the cropped bitmap.
        shadowOf(activity).receiveResult(cropIntent, cropper.getResultCode(), cropper.getResultIntent());
    }

    private static Bitmap shown(CropImageActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPictureIsCroppedSquareScaledAndRecordedForTheProduct() throws Exception {
        CropImageActivity activity = open("55");
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers the JPEG bytes under the picked content URI, so the activity can open the
        // picture through its content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(300, 200)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop(activity);
        // A 300 by 200 picture comes back as a 200 by 200 square, the size of its shorter side.
        assertEquals(200, shown(activity).getWidth());
        assertEquals(200, shown(activity).getHeight());

        activity.findViewById(R.id.saveButton).performClick();
        assertTrue(activity.isFinishing());
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        // The name is user id 7, an underscore, 14 digits and .jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("7_\\d{14}\\.jpg"));
        Bitmap stored = BitmapFactory.decodeFile(saved[0].getPath());
        // The stored file is 500 by 500, scaled up from the 200 by 200 crop.
        assertEquals(500, stored.getWidth());
        assertEquals(500, stored.getHeight());
        Cursor rows = InvoicingDatabase.queryWithArgs("select pid, imageName from Images", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The row links the file to product 55 from the intent.
        assertEquals(55, rows.getInt(0));
        assertEquals(saved[0].getName(), rows.getString(1));
        rows.close();
    }

    @Test
    public void cameraPhotoIsCroppedAndACancelledCameraStartsNothing() throws Exception {
        CropImageActivity activity = open("0");
        activity.findViewById(R.id.take_picture).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // no external storage here: the camera is given the app's own provider, which serves the temp file
        assertEquals(InternalStorageContentProvider.CONTENT_URI, camera.getParcelableExtra("output"));
        // The test writes the photo to tempPhotoFile itself, where the camera would write it
        // through that provider.
        FileOutputStream photo = new FileOutputStream(activity.tempPhotoFile);
        photo.write(jpeg(120, 160));
        photo.close();
        // The camera reply carries no data intent; the activity reads the temp file instead.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        crop(activity);
        // A 120 by 160 photo becomes a 120 by 120 square.
        assertEquals(120, shown(activity).getWidth());
        assertEquals(120, shown(activity).getHeight());

        activity.findViewById(R.id.take_picture).performClick();
        camera = shadowOf(activity).getNextStartedActivity();
        // A cancelled camera reply starts no crop screen.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returnLeavesWithoutSaving() {
        CropImageActivity activity = open("55");
        activity.findViewById(R.id.returnButton).performClick();
        assertTrue(activity.isFinishing());
        // No picture file is written (the folder may not exist at all), and no Images row is
        // added.
        assertFalse(pictures.exists() && pictures.list().length > 0);
        assertEquals("0", InvoicingDatabase.queryFirstInt("select count(*) from Images"));
    }
}
