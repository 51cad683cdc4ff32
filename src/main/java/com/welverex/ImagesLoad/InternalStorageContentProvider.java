/*
 * Serves only through openFile. Whatever URI arrives, it opens one fixed file in the files
 * directory, creating it empty first. getType reports image/jpeg for every URI, and query, insert,
 * update and delete return null or 0, so no data can be read or changed through them.
 */
package com.welverex.ImagesLoad;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the camera write the temporary photo into the app's internal files folder when there is
 * no external storage: every URI opens files/temp_photo.jpg in the mode asked for.
 */
public class InternalStorageContentProvider extends ContentProvider {
    /**
     * This is the address handed out for the provider; its path is never inspected, because
     * openFile ignores the URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.rennevio.elinkbusiness.ImagesLoad/");

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; no setup is needed, since the file is created
        // lazily in openFile.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Every call reuses the same file name, so a new photo overwrites the previous one.
        File file = new File(getContext().getFilesDir(), "temp_photo.jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.e("InternalStorageContentProvider", "cannot create temp file", e);
            // openFile may only throw FileNotFoundException, so a failure to create the file is
            // reported as that exception.
            throw new FileNotFoundException(file.getPath());
        }
        // parseMode turns mode strings such as "r", "w" or "rw" into open flags and rejects
        // strings it does not know.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
