/*
 * Exposes one SQLite table, checkin, through Android's ContentProvider interface, using the
 * CheckinDatabaseHelper created in onCreate: query reads rows from the table and insert appends a
 * message row.
 */
package com.rennevio.elinkbusiness;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DataProvider extends ContentProvider {
	private CheckinDatabaseHelper dbHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Synchronized because the new id comes from the current row count, read just before the
	 * insert. Two interleaved inserts on this provider could otherwise read the same count. With 3
	 * rows the new row gets id "4". A missing "message" key is stored as the text "null".
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select count(*) as num from checkin", null);
		c.moveToFirst();
		int recordCount = c.getInt(0);
		c.close();
		db.execSQL("insert into checkin (id, message) values (?, ?)",
				new Object[] { String.valueOf(recordCount + 1),
						String.valueOf(values.getAsString("message")) });
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new CheckinDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The Uri and sortOrder are not used. projection, selection and selectionArgs go straight
		// to SQLite.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("checkin", projection, selection,
				selectionArgs, null, null, null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
