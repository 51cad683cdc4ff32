/*
 * Each page is inflated from item_pager_image and filled through the activity's shared
 * imageLoader. The page is removed again when the pager lets it go. The first constructor takes
 * the display options from ImagePlayLocalActivity; the second receives them directly.
 */
package com.welverex.ImagesLoad;

import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rennevio.elinkbusiness.R;

/**
 * One full-size page per picture. Built with local file names it shows
 * external /pictures/<name>; built with URIs it shows them as given.
 */
final class LocalImagePagerAdapter extends PagerAdapter {
    final BaseActivity activity;
    final String[] uris;
    final DisplayImageOptions displayOptions;

    LocalImagePagerAdapter(ImagePlayLocalActivity activity, String[] imageNames) {
        this.activity = activity;
        this.uris = new String[imageNames.length];
        // the loader takes only URIs, so the local path gets the file scheme
        for (int i = 0; i < imageNames.length; i++) {
            this.uris[i] = "file://" + Environment.getExternalStorageDirectory() + "/pictures/" + imageNames[i];
        }
        this.displayOptions = activity.displayOptions;
    }

    LocalImagePagerAdapter(BaseActivity activity, String[] uris, DisplayImageOptions displayOptions) {
        this.activity = activity;
        // The caller's array is kept as is, not copied, so later changes to it appear on pages
        // built afterwards.
        this.uris = uris;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
        ImageView image = page.findViewById(R.id.image);
        activity.imageLoader.displayImage(uris[position], image, displayOptions);
        // The page is attached to the container before it is returned, which the pager's
        // instantiateItem contract expects.
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page that instantiateItem returned, so removing it detaches exactly
        // that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so comparing by identity is enough.
        return view == object;
    }
}
