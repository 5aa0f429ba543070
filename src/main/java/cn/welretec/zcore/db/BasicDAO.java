/*
 * Wraps an ORMLite Dao, supplied by each subclass through getDao(), with create, query, update,
 * delete, count and table-check calls that report failure through a return value instead of
 * throwing. Every public operation catches any exception and returns -1, 0, null or false, so the
 * declared SQLException does not reach callers from these methods. The DAOHelper is taken from
 * OpenHelperManager in the constructor and held in mDatabaseHelper. Each operation's finally block
 * releases it and clears the field, so only the first operation after a getHelper call performs a
 * release.
 */
package cn.welretec.zcore.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 封装了基本的 Create、Read、Update、Delete 操作
 * 
 */
public abstract class BasicDAO<T, ID> {
	//数据库操作助手类，只要是DAO类必定会使用这个，所以直接放在helper
	private DAOHelper mDatabaseHelper;

	/**
	 * Takes the shared helper once. The first operation that finishes releases it again, and later
	 * operations find the field null and skip the release.
	 */
	public BasicDAO(Context context) {
		getHelper(context);
	}

	/**
	 * 计算实体个数
	 * 
	 * @return 1.失败返回0 2.成功返回实体数量
	 * @throws java.sql.SQLException
	 */
	public long countOf() throws SQLException {
		long count = 0;
		try {
			// A failure returns 0, the same value as an empty table, so the result alone does not
			// tell the two apart.
			count = getDao().countOf();
		} catch (Exception e) {
			count = 0;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * delete 查询出来的 prepared statement
	 * 
	 * @return 1.-1为失败 2.成功返回操作数
	 * @throws java.sql.SQLException
	 */
	public int delete(PreparedDelete<T> pd) throws SQLException {
		// -1 means the call threw. Otherwise it is the row count ORMLite reports, which can be 0
		// when the statement matched nothing.
		int count = -1;
		try {
			count = getDao().delete(pd);
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 删除这个实体类(须为主键)
	 * 
	 * @return 1.-1为失败 2.成功返回操作数
	 * @throws java.sql.SQLException
	 */
	public int delete(T data) throws SQLException {
		int count = -1;
		try {
			count = getDao().delete(data);
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 批量删除实体类
	 * 
	 * @return 1.-1为失败 2.成功返回操作数
	 * @throws java.sql.SQLException
	 */
	public int delete(List<T> entites) throws SQLException {
		int count = -1;
		try {
			count = getDao().delete(entites);
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 多字段等于查询删除
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 * @throws java.sql.SQLException
	 */
	public int delete(String[] fieldName, String[] fieldValue)
			throws SQLException {
		int count = -1;
		try {
			// Example: fieldName {"name","age"} with fieldValue {"a","3"} selects rows where name
			// = a and age = 3, and deletes them in one call to delete(List). With no match or a
			// failed query, count stays -1, so "nothing matched" returns the same value as a
			// failure.
			List<T> entites = query(fieldName, fieldValue);
			if (entites != null && !entites.isEmpty()) {
				count = delete(entites);
			}
		} catch (Exception e) {
			count = -1;
		} finally {
			// The nested query and delete calls run their own finally blocks first, and those
			// clear the field, so this release runs only if the field has been set again by then.
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 单字段查询删除
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 * @throws java.sql.SQLException
	 */
	public int deleteById(String fieldName, String fieldValue)
			throws SQLException {
		int count = -1;
		try {
			// Only the first matching row is deleted even if several rows share the value. With no
			// match the result is -1.
			T entity = queryById(fieldName, fieldValue);
			if (entity != null) {
				count = delete(entity);
			}
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 子类需要覆写此方法
	 * @return 子类DAO
	 * @throws java.sql.SQLException
	 */
	public abstract Dao<T, ID> getDao() throws SQLException;

	/**
	 * 使用单例模式得到helper
	 * @return DAOHelper
	 */
	public DAOHelper getHelper(Context context) {
		// Acquires only when no helper is held, so repeated calls with no release in between
		// return the same instance.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OpenHelperManager
					.getHelper(context, DAOHelper.class);
		}
		return mDatabaseHelper;
	}

	/**
	 * 检查表是否存在
	 * @return true:存在，false:不存在
	 * @throws java.sql.SQLException
	 */
	public boolean isTableExsits() throws SQLException {
		boolean isTableExsist = false;
		try {
			// Any exception reads as false, the same as a missing table.
			isTableExsist = getDao().isTableExists();
		} catch (Exception e) {
			isTableExsist = false;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return isTableExsist;
	}

	/**
	 * 执行查询操作
	 * @param pq 查询出来的 prepared statement 
	 * @return 返回集合
	 * @throws java.sql.SQLException
	 */
	public List<T> query(PreparedQuery<T> pq) throws SQLException {
		List<T> entities = null;
		try {
			entities = getDao().query(pq);
		} catch (Exception e) {
			entities = null;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return entities;
	}

	/**
	 * 单字段等于查询
	 * @param fieldName
	 * @param fieldValue
	 * @return 返回集合
	 * @throws java.sql.SQLException
	 */
	public List<T> query(String fieldName, String fieldValue) throws SQLException {
		List<T> entities = null;
		try {
			QueryBuilder<T, ID> qb = getDao().queryBuilder();
			// Builds WHERE fieldName = fieldValue. Any failure while building, preparing or
			// running the query yields null.
			qb.where().eq(fieldName, fieldValue);
			PreparedQuery<T> pq = qb.prepare();
			entities = query(pq);
		} catch (Exception e) {
			entities = null;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return entities;
	}

	/**
	 * 多字段等于查询
	 * @param fieldName
	 * @param fieldValue
	 * @return 返回集合
	 * @throws java.sql.SQLException
	 */
	public List<T> query(String[] fieldName, String[] fieldValue)
			throws SQLException {
		List<T> entities = null;
		try {
			// A length mismatch throws, but the exception is caught just below, so the caller gets
			// null rather than the SQLException. Null arrays end the same way.
			if (fieldName.length != fieldValue.length) {
				throw new SQLException("params size is not equal");
			} else {
				QueryBuilder<T, ID> qb = getDao().queryBuilder();
				Where<T, ID> ww = qb.where();
				for (int i = 0; i < fieldName.length; i++) {
					// Each condition after the first is joined to the previous ones with and().
					if (i > 0) {
						ww.and();
					}
					ww.eq(fieldName[i], fieldValue[i]);
				}
				PreparedQuery<T> pq = qb.prepare();
				entities = query(pq);
			}
		} catch (Exception e) {
			entities = null;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return entities;
	}

	/**
	 * 查询全部
	 * @return
	 * @throws java.sql.SQLException
	 */
	public List<T> queryAll() throws SQLException {
		List<T> entities = null;
		try {
			// Null marks a failure, so null and an empty result mean different things.
			entities = getDao().queryForAll();
		} catch (Exception e) {
			entities = null;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return entities;
	}

	/**
	 * 单字段等于查询而且只返回一条记录
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 * @throws java.sql.SQLException
	 */
	public T queryById(String fieldName, String fieldValue) throws SQLException {
		T entity = null;
		try {
			List<T> entities = query(fieldName, fieldValue);
			if (entities != null && !entities.isEmpty()) {
				// No ordering is set on the query, so when several rows match, the database
				// decides which one comes first.
				entity = entities.get(0);
			}
		} catch (Exception e) {
			entity = null;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return entity;
	}

	/**
	 * 创建一个实体类到数据库
	 * @param data 实体类
	 * @return 1.-1为失败 2.成功返回操作数
	 * @throws java.sql.SQLException
	 */
	public int save(T data) throws SQLException {
		int count = -1;
		try {
			// ORMLite's create returns the number of rows inserted. -1 marks a thrown exception,
			// such as a constraint violation.
			count = getDao().create(data);
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}

	/**
	 * 更新这个类(须为主键)
	 * @param data 实体类
	 * @return 1.-1为失败 2.成功返回操作数
	 * @throws java.sql.SQLException
	 */
	public int update(T data) throws SQLException {
		int count = -1;
		try {
			// Rows are matched by the entity's id. 0 means no row had that id, and -1 means the
			// call threw.
			count = getDao().update(data);
		} catch (Exception e) {
			count = -1;
		} finally {
			if (mDatabaseHelper != null) {
				OpenHelperManager.releaseHelper();
				mDatabaseHelper = null;
			}
		}
		return count;
	}
}
