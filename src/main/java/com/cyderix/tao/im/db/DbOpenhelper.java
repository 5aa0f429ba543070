/*
 * Opens cyderix_user.db at version 1 and creates the user table, with an autoincrement uId key and
 * UserId, Name and PortraitUri varchar columns.
 */
package com.cyderix.tao.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenhelper extends SQLiteOpenHelper{
	
	private static String dbName = "cyderix_user.db";
	private static int dbVersion = 1;
	
	public DbOpenhelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE Table user (uId integer primary key autoincrement," +
				" UserId varchar(100), Name varchar(100), PortraitUri varchar(100))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all stored users and builds it again empty; raising
		// dbVersion triggers this.
		db.execSQL("drop table if exists user");
		onCreate(db);
	}

}
