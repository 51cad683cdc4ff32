/*
 * doInBackground fetches the image on a worker thread and onPostExecute handles the bitmap on the
 * UI thread. The URL is kept in a field during the background step so the post step can name the
 * saved file. Only the first argument passed to execute is used.
 */
package com.erp.BaseData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one product picture off the UI thread, shows it on imageButton and keeps a copy on
 * the sd card (with its Images row) under the last path segment of the URL.
 */
final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final AddProduct addProduct;
	final ImageButton imageButton;
	private String url;

	ImageDownloadTask(AddProduct addProduct, ImageButton imageButton) {
		this.addProduct = addProduct;
		this.imageButton = imageButton;
	}

	@Override
	protected Bitmap doInBackground(String... url) {
		this.url = url[0];
		try {
			InputStream is = new URL(url[0]).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (Exception e) {
			// Any failure returns a null bitmap.
			Log.e("Error", String.valueOf(e.getMessage()));
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		// On null, the button keeps its current image.
		if (bm != null) {
			imageButton.setImageBitmap(bm);
			addProduct.savePictureToSdCard(bm, url.substring(url.lastIndexOf('/') + 1));
		}
	}
}
