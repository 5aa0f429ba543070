/*
 * Opens the SQLite database ZCORE.db at version 1 through ORMLite and builds its tables from the
 * entity classes registered in DBUtils. onCreate makes a table for each registered class.
 * onUpgrade drops every registered table and recreates them, so any version change discards stored
 * rows. getDao caches one Dao per entity class simple name, so repeated lookups reuse the same
 * instance.
 */
package cn.welretec.zcore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.welretec.zcore.DBUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * DatabaseHelper类，您可以在此定义您的表及其它操作
 */
// 添加实体类的时候，记得在DBUtils里添加
public class DAOHelper extends OrmLiteSqliteOpenHelper {
	// 数据库名称,可自行修改
	private static final String DATABASE_NAME = "ZCORE.db";

	// 数据库版本号,这个必须为int类型,可自行修改,如果更改了这个版本，会重新建表
	private static final int DATABASE_VERSION = 1;

	// DAOs容器
	private Map<String, Dao> daos = new HashMap<String, Dao>();

	public DAOHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 获取在DBUtils设定的需要创建的实体类(泛型)
	 * @return
	 */
	private Vector<Class> getKnownClass() {
		// This is read on every create and upgrade, so a class not registered in DBUtils when the
		// database is created gets no table until the next version change.
		return DBUtils.getInstance().getKnownClass();
	}

	/*
	 * 重写getDao，用户获取自定义的DAOs
	 * @see
	 * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#getDao(java.
	 * lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		// 获取Entity Class的名称，作为key，判断是否存在其对应的Dao类型
		String className = clazz.getSimpleName();
		if (daos == null) {
			daos = new HashMap<String, Dao>();
		}
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			// An entry is built on the first request for a class and kept for the helper's
			// lifetime. The method is synchronized, so concurrent callers cannot build two DAOs
			// for one class.
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android
	 * .database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Vector<Class> knownClass = getKnownClass();
		try {
			// Tables are created for the classes registered in DBUtils. A failure stops creating
			// the remaining tables and is rethrown.
			if (knownClass != null && !knownClass.isEmpty()) {
				for (Class _class : knownClass) {
					TableUtils.createTable(connectionSource, _class);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android
	 * .database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource, int, int)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Vector<Class> knownClass = getKnownClass();
			if (knownClass != null && !knownClass.isEmpty()) {
				for (Class _class : knownClass) {
					// ignoreErrors is true, so a table that does not exist does not stop the loop.
					TableUtils.dropTable(connectionSource, _class, true);
				}
				// Tables are recreated only when at least one class is registered. oldVersion and
				// newVersion are not consulted, so every upgrade takes this same path.
				onCreate(db, connectionSource);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
