/*
 * Keeps one lazily created shared instance holding a list of registered classes. getInstance
 * creates it on first use through init, and exit empties and drops both the list and the instance,
 * so a later getInstance starts with a new, empty list.
 */
package cn.welretec.zcore;

import java.util.Vector;

/**
 * dbUtils类
 */
public class DBUtils {
	
	/**
	 * 实体对象
	 */
	private static DBUtils mSingleton = null;
	
	/**
	 * 标记表列
	 */
	private Vector<Class> mKnownClass = new Vector<Class>();
	
	/**
	 * 构造函数
	 */
	private DBUtils() {
	    
	}
	
	/**
	 * @brief 释放dBUtils
	 */
	public static void exit() {
	    if (mSingleton != null) {
            if (mSingleton.mKnownClass != null) {
                mSingleton.mKnownClass.removeAllElements();
                mSingleton.mKnownClass = null;
            }
            mSingleton = null;
        }
	}
	
	/**
	 * 获取数据库实例
	 * @return 数据库实体
	 */
	public static final synchronized DBUtils getInstance() {
		if (mSingleton == null) {
			init();
		}
		return mSingleton;
	}
	
	/**
	 * 单例初始化接口
	 * @return true:成功 false:失败
	 */
	public static synchronized boolean init() { 
	    boolean bRet = true;
        if (mSingleton == null) {
            try {
                mSingleton = new DBUtils();
            } catch (Exception e) {
                bRet = false;
            }
        }
        return bRet;
	}
	
	/**
	 * 获取标记表的记录
	 * @return 表记录 
	 */
	public Vector<Class> getKnownClass() {
        return mKnownClass;
    }
	
	/**
	 * 注册class对象到数据库表
	 * @param clazz 要注册的对象
	 */
	public void registerClass(Class clazz) {
	    // After exit has run on this instance the list is null, so registrations through a
	    // reference kept from before exit are silently ignored.
	    if (mKnownClass != null)
	        mKnownClass.add(clazz);
	}
}
