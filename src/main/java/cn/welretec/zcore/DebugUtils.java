/*
 * Keeps a debug-mode flag stored under "key_debug" in the "user_config" preferences and caches it
 * in memory. getInstance never creates the instance and returns null until init has been called
 * with a Context. isDebug reads the preference once and then answers from the cache. updateDebug
 * writes a new value and marks the cache stale, and exit writes false and drops the instance.
 */
package cn.welretec.zcore;

import android.content.Context;

import com.cyderix.commonlib.util.SpUtil;

/**
 * @brief 调试类
 *
 */
public class DebugUtils {
	
	/**
	 * 单实例
	 */
	private static DebugUtils mSingleton = null;
	
	/**
	 * 调试状态
	 */
	private byte debugState = -1;
	private boolean debug = false;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 构造函数
	 */
	private DebugUtils(Context context) {
	    this.context = context;
	}
	
	public static void exit() {
	    if (mSingleton != null) {
	        mSingleton.debugState = -1;
	        SpUtil.saveBoolean(mSingleton.context, "user_config", "key_debug", false);
	        mSingleton = null;
	    }
	}
	
	/**
	 * 单实例获取接口
	 * @return 单实例
	 */
	public static final synchronized DebugUtils getInstance() {
		return mSingleton;
	}
	
	/**
     * 单例初始化接口
     * @param context 上下文
     * @return true:成功 false:失败
     */
    public static synchronized boolean init(Context context) {
        boolean bRet = true;
        if (mSingleton == null) {
            try {
                mSingleton = new DebugUtils(context);
            } catch (Exception e) {
                bRet = false;
            }
        }
        return bRet;
    }
    
    /**
	 * 判定当前是否为调试模式
	 * @return true:调试模式 false:非调试模式
	 */
	public boolean isDebug() {
	    boolean bRet = false;
	    if (context == null) 
	        return bRet;
	    
	    // A state of -1 marks the cached flag as stale; any other value means debug already holds
	    // the stored value.
	    if (debugState == -1) {
	        debugState = 1;
	        debug = SpUtil.getBoolean2(context, "user_config", "key_debug", false);
	    }
	    bRet = debug;
	    return bRet;
	}
	
	/**
	 * 更新是否为调试模式
	 * @param bDebug 是否为调试模式
	 */
	public void updateDebug(boolean bDebug) {
	    SpUtil.saveBoolean(context, "user_config", "key_debug", bDebug);
	    debugState = -1;
	}
}
