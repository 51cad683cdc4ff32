/*
 * Lets the user pick a gallery image or take a photo, crops it to a 1:1 box, previews it, and
 * saves a scaled JPEG recorded against a product. Each source lands in the single tempPhotoFile:
 * the gallery stream is copied into it, or the camera writes to it. startCrop then hands that path
 * to the cropping activity. Request codes tie the steps together in onActivityResult: 1 is the
 * gallery pick, 2 the camera, 3 the crop result. saveFileToSDCard decodes the same temp file and
 * writes nothing when it cannot be decoded.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.rennevio.elinkbusiness.R;
import com.welverex.data.InvoicingDatabase;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CropImageActivity extends Activity {
    /**
     * Product key written into the Images row. It stays "0" without intent extras; with extras it
     * is whatever getString("productid") returns, and a null there becomes the text null through
     * String.valueOf.
     */
    String productId;
    /**
     * Logged-in user from the user_info preferences, default "0". It becomes the prefix of saved
     * file names.
     */
    String userId;

    /**
     * The 'active' image view
     */
    private ImageView imageView;

    /**
     * This temporary image file is needed to save temporary camera image or image from SDcard before start 'crop'
     * activity
     */
    File tempPhotoFile;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which throws otherwise.
        // setFeatureInt then installs the custom title layout.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.crop_image);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_save);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = sp.getString("userid", "0");
        productId = "0";
        Bundle b = getIntent().getExtras();
        if (b != null)
            productId = b.getString("productid");

        // 取消按钮
        Button btnReturn = this.findViewById(R.id.returnButton);
        btnReturn.setOnClickListener(new CropReturnClickListener(this));

        // 保存按钮
        Button btnSave = this.findViewById(R.id.saveButton);
        btnSave.setOnClickListener(new CropSaveClickListener(this));

        // 打开相册选择
        final View choosePictureButton = findViewById(R.id.gallery);
        choosePictureButton.setOnClickListener(new CropGalleryClickListener(this));

        // 拍照按钮
        final View takePictureButton = findViewById(R.id.take_picture);
        takePictureButton.setOnClickListener(new CropTakePictureClickListener(this));

        // 图片
        imageView = findViewById(R.id.image);


        // 取得临时文件位置
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the temp file sits at its root; otherwise it sits in
            // the app's private files directory. Every new pick or capture overwrites the previous
            // one at this path.
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    /**
     * --------------- CROP PART ------------------
     */

    private void startCrop() {
        // IMAGE_PATH points the cropper at tempPhotoFile, the same file case 3 decodes afterwards.
        // ASPECT_X and ASPECT_Y of 2 and 2 give a 1:1 box. Request code 3 routes the result to the
        // crop branch.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, tempPhotoFile.getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 2);
        intent.putExtra(CropImage.ASPECT_Y, 2);
        startActivityForResult(intent, 3);
    }

    /**
     * Scales the image so that its longer side is 500 pixels, saves it as a JPEG under /pictures
     * and records it in the Images table.
     */
    static void saveFileToSDCard(CropImageActivity activity) {
        int scaledWidth = 500;
        Bitmap photo = BitmapFactory.decodeFile(activity.tempPhotoFile.getPath());
        Log.i("saveFileToSDCard", "saveFileToSDCard");
        // An absent or undecodable temp file is only logged. The activity stays open, and no file
        // or row is written.
        if (photo == null) {
            Log.i("photo is null", "photo is null");
        } else {
            int width = photo.getWidth();
            int height = photo.getHeight();
            int scaledHeight;
            // Landscape 1000x800 keeps width 500 and gets height 800*500/1000 = 400. Portrait
            // 600x900 gives width 600*500/900 = 333 under integer division, with height 500. A
            // square image takes the else branch and becomes 500x500. Images smaller than 500 are
            // enlarged.
            if (width > height) {
                scaledHeight = height * 500 / width;
            } else {
                scaledWidth = width * 500 / height;
                scaledHeight = 500;
            }
            Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, scaledWidth, scaledHeight, false);
            Date date = new Date(System.currentTimeMillis());
            // The user id is quoted so SimpleDateFormat copies it literally. For user 42 the name
            // is 42_ followed by a 14-digit yyyyMMddHHmmss stamp, so names have one-second
            // resolution.
            SimpleDateFormat format = new SimpleDateFormat("'" + activity.userId + "'_yyyyMMddHHmmss");
            String fileName = format.format(date) + ".jpg";
            String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + fileName;
            Log.i("save pathString", pathString);
            // mkdirs creates the /pictures folder when needed. Its result is ignored, so a failure
            // shows up as the FileNotFoundException below.
            new File(Environment.getExternalStorageDirectory() + "/pictures").mkdirs();
            File file = new File(pathString);
            // A name already present, such as a second save within the same second, is deleted
            // first so the new JPEG replaces it.
            if (file.exists()) {
                Log.i("deletefile", "deletefile:" + pathString);
                file.delete();
            }
            // Write errors are only printed. The Images row is still inserted and the activity
            // still finishes.
            try {
                FileOutputStream output = new FileOutputStream(pathString);
                scaledPhoto.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // single quotes are doubled so the values stay inside their SQL literals
            if (InvoicingDatabase.executeSql("INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('"
                    + String.valueOf(activity.productId).replace("'", "''") + "','"
                    + fileName.replace("'", "''") + "','0','1','1')")) {
                Log.i("save pictures success", "save pictures success");
            }
            // finish runs whether or not the insert reported success.
            activity.finish();
        }
    }

    /**
     * --------------- STREAM PART ------------------
     */

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Both streams are left open, so closing
        // them is the caller's job.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    static void pickFromGallery(CropImageActivity activity) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    static void takePicture(CropImageActivity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            // without external storage the camera writes through the internal content provider
            Uri imageUri = "mounted".equals(Environment.getExternalStorageState())
                    ? Uri.fromFile(activity.tempPhotoFile)
                    : InternalStorageContentProvider.CONTENT_URI;
            // The output extra tells the camera where to write the image, so case 2 can crop
            // tempPhotoFile without reading the returned intent.
            intent.putExtra("output", imageUri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // With no camera app to handle the intent, the tap is only logged.
            Log.d("CropImageActivity", "cannot take picture", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super.onActivityResult runs, as does a crop
        // result with no path below.
        if (resultCode != RESULT_OK)
            return;
        Log.i("onActivityResult", "onActivityResult");
        switch (requestCode) {
            case 1: {
                // gallery image selected
                try (final InputStream imageStream = getContentResolver().openInputStream(data.getData());
                        final FileOutputStream output = new FileOutputStream(tempPhotoFile)) {
                    // The picked content is copied into tempPhotoFile, and cropping starts only
                    // after the copy completes. try-with-resources closes both streams; any
                    // failure is logged and no crop starts.
                    copyStream(imageStream, output);
                    startCrop();
                } catch (Exception e) {
                    Log.e("CropImageActivity", "Error while creating temp file", e);
                }
                break;
            }
            case 2: {
                startCrop();
                break;
            }
            case 3: {
                // photo cropped!
                final String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null)
                    return;

                // The preview decodes tempPhotoFile, the path handed to startCrop, not the path
                // returned in the intent.
                final Bitmap newBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                imageView.setImageBitmap(newBitmap);

                Log.i("getimage","width="+newBitmap.getWidth()+"height="+newBitmap.getHeight());
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
