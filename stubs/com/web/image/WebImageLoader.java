// Stands in for the web image loader library (com.web.image.WebImageLoader): loads a picture URL
// into an ImageView by handing on to Universal Image Loader, initialising it once if not yet.
package com.web.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WebImageLoader {
    public static void load(ImageView view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(url, view);
    }
}
