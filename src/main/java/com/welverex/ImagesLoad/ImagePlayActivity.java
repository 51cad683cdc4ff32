/*
 * Extracts the picture name array and start position from the intent extras, turns each name into
 * a URI, initialises the shared loader and hands the URIs to a LocalImagePagerAdapter that uses
 * ImagePlayLocalActivity's pager options. The current page is saved on rotation and takes priority
 * on restore.
 */
package com.welverex.ImagesLoad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennevio.elinkbusiness.R;

/**
 * Shows server pictures full size in a pager, starting at the given one. Entries that are URLs
 * are shown as given; plain file names are the pictures of the owner passed under "0" (the
 * product detail), or of the logged-in user (the picture gallery).
 */
public class ImagePlayActivity extends BaseActivity {
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String server = sp.getString("server", getString(R.string.weburl));
        Bundle bundle = getIntent().getExtras();
        String[] imageNames = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        // The start position defaults to 0 when the extra is missing. The IMAGES extra itself must
        // be present, otherwise imageNames is null and the loop below fails.
        int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
        String owner = bundle.getString("0");
        if (owner == null) {
            owner = sp.getString("userid", "0");
        }
        // After a restart, the saved page wins over the position from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        // With owner "7", the name "a.jpg" becomes server + "picture/invoicing/7/a.jpg", the
        // full-size path next to the grid's Thumbnail folder.
        String[] uris = new String[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
            uris[i] = imageNames[i].contains("://") ? imageNames[i]
                    : server + "picture/invoicing/" + owner + "/" + imageNames[i];
        }

        // The loader must be initialised before the adapter asks it to display anything, so this
        // comes before the pager is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new LocalImagePagerAdapter(this, uris, ImagePlayLocalActivity.pagerOptions()));
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }
}
