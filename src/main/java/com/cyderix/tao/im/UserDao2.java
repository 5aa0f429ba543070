/*
 * Reads and writes users with raw SQL on the user table created by DbOpenhelper, not the ORMLite
 * tc_user table. Each read opens the database from the helper, maps the UserId, Name and
 * PortraitUri columns onto a new User and then closes its cursor.
 */
package com.cyderix.tao.im;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderix.tao.im.db.DbOpenhelper;

import java.util.ArrayList;

public class UserDao2{
	private DbOpenhelper dbHelper;
	
	public UserDao2(Context context) {
		dbHelper = new DbOpenhelper(context);
	}
	
	/**
	 * Returns an empty list when the table is empty; the uId key is not copied, so each User keeps
	 * id 0.
	 */
	public ArrayList<User> findUserList(){
		ArrayList<User> usersList = new ArrayList<User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from user", null);
		while(cursor.moveToNext()){
			User person = new User();
			person.setUserId(cursor.getString(cursor.getColumnIndex(User.KEY_USERID)));
			person.setName(cursor.getString(cursor.getColumnIndex("Name")));
			person.setPortraitUri(cursor.getString(cursor.getColumnIndex("PortraitUri")));
			usersList.add(person);
		}
		cursor.close();
		return usersList;
	}
	
	public User getByUserId(String userId) {
		User user=null;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.query("user", new String[]{"UserId","Name","PortraitUri"},"UserId=?" ,
				new String[]{userId}, null, null, null);
		// Only the first matching row is used; the result is null when there is none.
		if (cursor.moveToFirst()) {
			user = new User();
			user.setUserId(cursor.getString(cursor.getColumnIndex(User.KEY_USERID)));
			user.setName(cursor.getString(cursor.getColumnIndex("Name")));
			user.setPortraitUri(cursor.getString(cursor.getColumnIndex("PortraitUri")));
		}
		cursor.close();
		return user;
	}
	
	public void save(User user){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// There is no duplicate check, so saving the same UserId twice adds a second row. SQLite
		// table names are case-insensitive, so User here is the user table.
		db.execSQL("insert into User(UserId,Name,PortraitUri) values(?,?,?)", new Object[]{user.getUserId(),user.getName(),user.getPortraitUri()});
	}
	
}
