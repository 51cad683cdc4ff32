/*
 * Pages through locally saved pictures and deletes the one on screen. The names array and start
 * index come from the intent under the same keys ImageGridActivity uses for its URLs. After
 * recreation a saved STATE_POSITION takes precedence, and onSaveInstanceState writes it back.
 * delete resolves the current page to a file in the external /pictures folder, the folder
 * CropImageActivity saves into, then removes the file and then its Images row.
 */
package com.welverex.ImagesLoad;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.rennevio.elinkbusiness.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welverex.data.InvoicingDatabase;

import java.io.File;

/**
 * 本地查看照片
 * Shows local pictures from external /pictures in a pager, with a delete action for the
 * picture on screen.
 */
public class ImagePlayLocalActivity extends BaseActivity {
    /**
     * Bare file names, not paths; delete prefixes them with the external /pictures folder.
     */
    String[] imageNames;

    ViewPager viewPager;
    DisplayImageOptions displayOptions;
    private String server;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.ac_image_pager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_delete);

        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        server = sp.getString("server", getString(R.string.weburl));
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        imageNames = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        // After recreation the saved page wins over the intent's position: an intent position of 0
        // with a saved value of 3 reopens on page 3.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // 返回按钮
        Button btnReturn = this.findViewById(R.id.returnButton);
        btnReturn.setOnClickListener(new LocalReturnClickListener(this));
        // 删除按钮
        Button btnDelete = this.findViewById(R.id.deleteButton);
        btnDelete.setOnClickListener(new LocalDeleteClickListener(this));

        displayOptions = pagerOptions();

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new LocalImagePagerAdapter(this, imageNames));
        viewPager.setCurrentItem(pagerPosition);
    }

    /**
     * Static, so it needs no instance. Images use scale type EXACTLY, RGB_565 (2 bytes per pixel,
     * no alpha) and disc caching, and they fade in over 300 ms. Each view is reset before loading,
     * so a reused page does not keep the previous picture.
     */
    static DisplayImageOptions pagerOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page on screen so onCreate can restore it.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * 删除本地图片
     */
    final void delete() {

        // The pager's current page indexes imageNames directly because the adapter was built from
        // that array.
        int index = viewPager.getCurrentItem();
        Log.i("index", "index" + index);
        String pathString = Environment.getExternalStorageDirectory() + "/pictures/" +imageNames[index];
        Log.i("pathString", pathString);
        File file = new File(pathString);
        // If the file is missing or cannot be deleted, nothing else happens: the row stays and the
        // screen stays open. Only after a successful delete is the Images row with that name
        // removed and the screen closed, whether or not the SQL succeeds.
        if (file.exists())
            if (file.delete()) {
                //成功删除文件后,将图片记录信息也从表中删除
                String sql = "delete from  Images where imageName='"
                        + String.valueOf(imageNames[index]).replace("'", "''") + "'";
                if (InvoicingDatabase.executeSql(sql)) {
                    Log.i("delete pictures success", "delete pictures success");
                }
                this.finish();
            }
    }
}
