/*
 * Opens the "checkin_database" SQLite database at schema version 1. On first creation, it builds a
 * checkin table with text id and message columns and seeds it with three rows.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class CheckinDatabaseHelper extends SQLiteOpenHelper
{
	final DataProvider provider;

	public CheckinDatabaseHelper(DataProvider dataprovider, Context context)
	{
		super(context, "checkin_database", null, 1);
		provider = dataprovider;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase)
	{
		sqlitedatabase.execSQL("CREATE TABLE checkin (id TEXT, message TEXT)");
		// Table creation sits outside the try, so a failure there reaches SQLiteOpenHelper. A
		// failing insert is only logged, and the table keeps whatever rows were inserted before
		// it.
		try
		{
			sqlitedatabase.execSQL("insert into checkin(id, message) values ('S1001', 'Tom')");
			sqlitedatabase.execSQL("insert into checkin(id, message) values ('S1002', 'John')");
			sqlitedatabase.execSQL("insert into checkin(id, message) values ('S1003', 'Jack')");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Log.println(0, "insert error", "Some error occur when create table");
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
	{}
}
