/*
 * Background task that downloads one image and sets it on the ImageButton given at construction.
 * execute takes the URL string as its first argument, doInBackground fetches and decodes it off
 * the UI thread, and onPostExecute applies the result on the UI thread, leaving the button
 * unchanged when the result is null.
 */
package com.rennevio.elinkbusiness;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;

final class ImageLoadTask extends AsyncTask {
	final PerfectUserInfo activity;
    public ImageLoadTask(PerfectUserInfo pui, ImageButton iv){
	activity=pui;
	this.imageButton=iv;
    }
    ImageButton imageButton;
    /**
     * Reads only the first argument; any exception, such as a malformed URL or an I/O failure, is
     * logged and yields null.
     */
    private static Bitmap downloadBitmap(String... url) {
        String address = url[0];
        Bitmap bmp=null;
  		try{
  			URL urli=new URL(address);
    		InputStream is=urli.openStream();
  		    // decodeStream returns null when the bytes are not a decodable image.
  		    bmp = BitmapFactory.decodeStream(is);
  		    is.close();
  		} catch (Exception e) {
			Log.e("Error", "" + e.getMessage());
			e.printStackTrace();
		  }
		return bmp;     
    }
    @Override
    protected Object doInBackground(Object... urls) {
        return downloadBitmap((String) urls[0]);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap)result;
        if (bitmap != null) {
            imageButton.setImageBitmap(bitmap);
            imageButton.getId();
        }
    }
    

}
