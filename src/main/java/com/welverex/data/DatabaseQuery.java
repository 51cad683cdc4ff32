package com.welverex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseQuery {
    /**
     * Returns column 0 of the first row as text, or "" when the query returns no rows. The
     * selectionArgs fill the ? placeholders in sql in order.
     */
    public static String queryFirstString( String sql, String... selectionArgs )
    {
    	String result="";
    	SQLiteDatabase db = InvoicingDatabase.openDatabase();
    	Cursor cursor = db.rawQuery( sql, selectionArgs);
    	
    	if (cursor.getCount() > 0) {    		
    		cursor.moveToFirst();
    		result = cursor.getString(0);
    	}
    	
    	cursor.close();
    	db.close();
    	return result;    	 
    }
}
