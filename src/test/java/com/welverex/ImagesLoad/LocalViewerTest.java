/*
 * Checks the on-device picture viewer and the about screen against a freshly copied app database.
 * Before each test, two small JPEG files are written to the external "pictures" folder, and each
 * gets a row in the Images table. The open helper starts ImagePlayLocalActivity with the two file
 * names and a start position. The viewer tests check which page is shown and its file URI, that
 * real bitmaps are drawn, and what the delete and return buttons do to the file, its row and the
 * activity. The last test recreates CutImageActivity and reads its text and two private fields.
 */
package com.welverex.ImagesLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevio.elinkbusiness.R;
import com.rennevio.elinkbusiness.TestSupport;
import com.welverex.data.InvoicingDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The local picture viewer (ImagePlayLocalActivity) and the about screen (CutImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocalViewerTest {
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        // The database file is deleted first because copyDatabaseFromAssets keeps an existing
        // database, as LocalDataTest shows. Without the delete, rows inserted by an earlier test
        // would survive and change the counts asserted below.
        new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite").delete();
        InvoicingDatabase.copyDatabaseFromAssets(RuntimeEnvironment.getApplication());
        File pictures = new File(Environment.getExternalStorageDirectory(), "pictures");
        pictures.mkdirs();
        first = new File(pictures, "7_1.jpg");
        second = new File(pictures, "7_2.jpg");
        for (File file : new File[] {first, second}) {
            FileOutputStream out = new FileOutputStream(file);
            // Each file holds encoded picture data from CropImageTest.jpeg, so the viewer can
            // decode it into a BitmapDrawable rather than show its error placeholder.
            out.write(CropImageTest.jpeg(40, 40));
            out.close();
            // The rows are looked up only by imageName, so the pid of 5 does not affect any
            // assertion. Each name starts with one row, which the delete tests count.
            InvoicingDatabase.executeSql("INSERT INTO Images (pid,imageName,tag,dataFrom,flag) VALUES (5,'"
                    + file.getName() + "','0','1','1')");
        }
    }

    /** Opens the viewer with the extras AddProduct.addPhoto sets for a saved picture. */
    private static ImagePlayLocalActivity open(int position) {
        // The extra keys must match the ones the activity reads. The names are listed in order, so
        // position 1 means 7_2.jpg, the file in the field second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePlayLocalActivity.class)
                .putExtra("com.nostra13.example.universalimageloader.IMAGES", new String[] {"7_1.jpg", "7_2.jpg"})
                .putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        // setup() takes the activity through create, start and resume, so its views and pager are
        // ready when it is returned.
        return Robolectric.buildActivity(ImagePlayLocalActivity.class, intent).setup().get();
    }

    @Test
    public void viewerPagesThroughLocalFilesAndDeletesTheOneOnScreen() {
        ImagePlayLocalActivity viewer = open(1);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("file://" + second.getPath(), ((LocalImagePagerAdapter) viewer.viewPager.getAdapter()).uris[1]);
        // the pages show the files themselves, not the error placeholder
        TestSupport.waitFor(() -> viewer.viewPager.getChildCount() == 2
                && ((ImageView) viewer.viewPager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) viewer.viewPager.getChildAt(1)).getDrawable() instanceof BitmapDrawable);

        // Delete acts on the page on screen, item 1, so only 7_2.jpg and its row should go while
        // 7_1.jpg stays.
        viewer.findViewById(R.id.deleteButton).performClick();
        assertFalse(second.exists());
        assertTrue(first.exists());
        // queryFirstInt returns the value as a String, so counts are compared with "0" and "1".
        assertEquals("0", InvoicingDatabase.queryFirstInt("select count(*) from Images where imageName='7_2.jpg'"));
        assertEquals("1", InvoicingDatabase.queryFirstInt("select count(*) from Images where imageName='7_1.jpg'"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void missingFileKeepsTheViewerAndReturnCloses() {
        // The file is removed but its Images row is kept, so pressing delete finds nothing on
        // disk. The row count of 1 afterwards shows the row is left alone in that case.
        second.delete();
        ImagePlayLocalActivity viewer = open(1);
        viewer.findViewById(R.id.deleteButton).performClick();
        assertFalse(viewer.isFinishing());
        assertEquals("1", InvoicingDatabase.queryFirstInt("select count(*) from Images where imageName='7_2.jpg'"));
        viewer.findViewById(R.id.returnButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aboutScreenKeepsItsStateAcrossRecreation() throws Exception {
        ActivityController<CutImageActivity> controller = Robolectric.buildActivity(CutImageActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state. get() must be
        // called afterwards to reach the new instance.
        controller.recreate();
        CutImageActivity about = controller.get();
        // The about screen's content is expected to be a single TextView, the first child of the
        // content frame.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.images_about), text.getText().toString());
        // aspectX and aspectY are read by reflection, and each must be 1 after the recreation.
        for (String name : new String[] {"aspectX", "aspectY"}) {
            Field field = CutImageActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            assertEquals(name, 1, field.getInt(about));
        }
    }
}
