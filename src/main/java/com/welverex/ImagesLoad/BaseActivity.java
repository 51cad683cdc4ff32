/*
 * Gives each picture screen an imageLoader field that holds the loader singleton from
 * ImageLoader.getInstance, so every subclass shares one loader.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the picture screens: holds the shared Universal Image Loader instance. Subclasses call
 * init on it before displaying images.
 */
public abstract class BaseActivity extends Activity {
    public ImageLoader imageLoader = ImageLoader.getInstance();
}
