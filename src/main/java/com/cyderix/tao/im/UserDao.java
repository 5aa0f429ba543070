/*
 * ORMLite access to tc_user users through the BasicDAO helper, looking them up by generated id or
 * by chat user id.
 */
package com.cyderix.tao.im;

import android.content.Context;

import cn.welretec.zcore.db.BasicDAO;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class UserDao extends BasicDAO<User,Integer>{
	private Dao<User, Integer> dao = null;
	private Context context;
	
	public UserDao(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public Dao<User, Integer> getDao() throws SQLException {
		// The Dao is fetched from the helper on every call; the field only remembers the last one.
		dao=getHelper(context).getDao(User.class);
		return dao;
	}
	
	
	/**
	 * Returns null both when no row matches and when any exception occurs; getByUserId behaves the
	 * same way.
	 */
	public User get(int id){
		User result=null;
		try {
			result= (User) this.getDao().queryForId(id);
		} catch (Exception e) {
		}
		return result;
	}
	
	public User getByUserId(String userId) {
		User result = null;
		try {
			result= (User) this.getDao().queryBuilder().where()
					.eq(User.KEY_USERID, userId).queryForFirst();
		} catch (Exception e) {
		}
		return result;
	}
	
	
}
