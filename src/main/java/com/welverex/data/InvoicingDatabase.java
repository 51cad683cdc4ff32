/*
 * Opens, queries and seeds one SQLite file at a fixed app-data path, keeping a shared static
 * handle between calls. Every entry point first closes any open shared handle and then opens the
 * file again, so a Cursor returned earlier by queryWithArgs sits on a closed database once another
 * method here runs. copyDatabaseFromAssets has to run before the others if the tables are to come
 * from the assets. Otherwise openOrCreateDatabase creates an empty file, and the copy is later
 * skipped because that file exists.
 */
package com.welverex.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class InvoicingDatabase 
{
	/**
	 * Shared handle used by queryWithArgs, executeSql and queryFirstInt; openDatabase closes it
	 * but returns a separate handle that is not stored here.
	 */
	public static SQLiteDatabase database;
	
	/**静态常量字段用
	 * 查询数据，返回查询结果
	 * */
	public static Cursor queryWithArgs(String sql,String[] selectionArgs)
	{
		if (database!=null && database.isOpen()) {
			database.close();
		}
		
		// The database is left open on return because the returned Cursor reads from it; the next
		// call to any method here closes it.
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite",null);
		
			return database.rawQuery(sql, selectionArgs);
			
		
	}
	
	/**获得SQLiteDatabase实例
	 * 
	 * */
	public static SQLiteDatabase openDatabase()
	{
		if (database!=null && database.isOpen()) {
			database.close();
		}
		
		// The caller owns the returned handle and must close it, as DatabaseQuery and
		// ShoppingCartDao do after closing their cursors.
		return SQLiteDatabase.openOrCreateDatabase("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite",null);
	}
	
	
	/**执行SQL语句
	 * 
	 * */
	public static Boolean executeSql(String sql)
	{
		if (database!=null && database.isOpen()) {
			database.close();
		}
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite",null);
		
		Boolean result = true;
		try {
			// A failed statement is not thrown on; the result is then false.
			database.execSQL(sql);
		} catch (Exception e) {
			result = false;
		}
		// Closed after success and failure alike; the field then holds a closed handle, which the
		// isOpen check at the start of each method skips over.
		database.close();
		return result;
	}
	
	/**复制默认配置的数据库
	 * 
	 * */
	public static void copyDatabaseFromAssets(Context context) {
		  
			File file = new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");
			
			// An existing file is left untouched, so data written since the first copy is never
			// replaced by the asset copy.
			if (file.exists()) {
				Log.e("File(dbfile).exists", "File(dbfile).exists");
				
			} else {
			
				Log.e("tag", "copyAssetsToSdCard");
				AssetManager assetManager = context.getAssets();
				
				String assetDirs[] = null;
				try {
					   // Only the first top-level asset entry is used, and its first entry is
					   // taken as the database file; for example, entries db and Invoicing.sqlite
					   // give srcPath db/Invoicing.sqlite.
					   assetDirs = assetManager.list("");
				  } catch (IOException e) {
					   Log.e("tag", e.getMessage());
				  }
				
				Log.e("path=", assetDirs[0].toString());
				String dbfiles[] = null;
				try {
					   dbfiles = assetManager.list("" + assetDirs[0]);
				  } catch (IOException e) {
					   Log.e("getfileerror", e.getMessage());
				  }
				
				Log.e("dbfiles.length", "" +dbfiles.length);
				Log.e("dbfiles", dbfiles[0].toString());
				
				String srcPath = assetDirs[0] + File.separator + dbfiles[0];
				
				if (!new File(srcPath).exists()) {
					Log.e("tag", "sourcePath not exists");
					new File(srcPath).mkdir();
				} else {
					Log.e("tag", "sourcePath  exists");
				}
				
				Environment.getExternalStorageDirectory();
				// Removing the file name leaves the databases directory path, trailing separator
				// included.
				String dbDirPath = "/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite".replace("Invoicing.sqlite", "");
				
				if (!new File(dbDirPath).exists()) {
					Log.e("tag", "dir not exists");
					new File(dbDirPath).mkdir();
				} else {
					Log.e("tag", "dir  exists");
				}
				
				Log.e("dbfile", "/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");
				File dbDir = new File(dbDirPath);
				// mkdirs also creates missing parent directories, which the single-level mkdir
				// above does not.
				if (!dbDir.exists()) {
					dbDir.mkdirs();
					Log.e("create db path", "create db path");
				} else {
					Log.e("tag", "dir exists");
				}
				
				File dbFile = new File("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");
				if (!dbFile.exists()) {
					Log.e("tag", "db not exists ");
					// Errors during the copy are logged, not thrown, so the caller gets no signal
					// that it failed.
					try {
					   InputStream is = assetManager.open(srcPath);
					   OutputStream os = new FileOutputStream("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite");
					   copyStream(is, os);
					   is.close();
					   os.flush();
					   os.close();
				  } catch (Exception e) {
					   Log.e("tag", e.getMessage());
				  }
				
				} else {
					Log.e("tag", "db exists");
				}
			} 
	}
	
	private static void copyStream(InputStream is, OutputStream os)
			throws IOException {
			Log.e("copy file", "copy file");
			byte buffer[] = new byte[1024];
			int length = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream; writing only
			// length bytes keeps a short final chunk from repeating old buffer contents.
			while ((length = is.read(buffer)) != -1) {
		  os.write(buffer, 0, length);
			}
	}
	
	
	   /*
	    * Intege文本类型查询
	    */
	 public static String queryFirstInt( String sql )
	    {
	    	// Returns the first column of the first row as decimal text, so 42 becomes "42", or
	    	// the empty string when no row matches; the shared handle stays open afterwards.
	    	String result="";
	    	if (database!=null && database.isOpen()) {
				database.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.rennevio.elinkbusiness/databases/Invoicing.sqlite",null);
	    	
	    	
	    	Cursor cursor = database.rawQuery( sql, null);
	    	
	    	if (cursor.getCount() > 0) {    		
	    		cursor.moveToFirst();
	    		result = ""+cursor.getInt(0);
	    	}
	    	
	    	return result;    	 
	    }
}
