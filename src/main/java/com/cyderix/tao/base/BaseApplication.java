/*
 * Android Application subclass that, in the main process, starts the app's helper singletons in a
 * fixed order and then serves as a shared store reached through getInstance(). onCreate finds the
 * current process name by pid and starts RongIM in the main and push processes. Only in the main
 * process does it set instance, and it does so before init(), because display setup and the
 * User-Agent build already read through getInstance(). The static user getters rebuild the login
 * result from DataAnalysis when none is cached, and initLoginResult copies its permission flags
 * into booleans read by the is* getters. The camera code keeps a global image list keyed by UppId,
 * where deleted images stay in place marked OperateDec 2, plus a separate camera-page list whose
 * clearing can mark matching global images deleted.
 */
package com.cyderix.tao.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welretec.zcore.DBUtils;
import cn.welretec.zcore.DebugUtils;
import cn.welretec.zcore.HttpUtils;
import cn.welretec.zcore.http.error.AuthFailureError;
import cn.welretec.zcore.util.CrashHandler;
import com.cyderix.commonlib.util.DeviceUtils;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcBusinessInfo;
import com.cyderix.tao.entlty.TcBusinessPopupItem;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.entlty.TcCompetence;
import com.cyderix.tao.entlty.TcLoginResult;
import com.cyderix.tao.entlty.TcMainCount;
import com.cyderix.tao.entlty.TcUserContent;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.im.RongCloudEvent;
import com.cyderix.tao.im.User;
import com.cyderix.tao.utils.DataAnalysis;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.NotificationUtils;
import com.cyderix.tao.utils.ShareManagement;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Application singleton that holds process-wide state: version info, display metrics, the
 * open-activity list, the logged-in user and its permission flags, and the camera image lists.
 * Fields are filled only in the main "com.cyderix.tao" process; in any other process instance stays
 * null.
 */
public class BaseApplication extends Application {
	/**
	 * versionName 版本名
	 */
	private String versionName;
	
	/**
	 * 版本号
	 */
	int versionCode;

	/**
	 * Set only in the main process's onCreate and null elsewhere, so static helpers that
	 * dereference it directly (dip2px, px2dip, getDmDensityDpi, getVersionName) throw there, while
	 * getSize and the user getters check for null first.
	 */
	private static BaseApplication instance;
	
	/**
	 * dmDensityDpi的度量
	 */
	private float dmDensityDpi = 0;
	
	/**
	 * 逻辑密度
	 */
	private float density = 0;
	
	/**
	 * Activities registered by addActivity, in order, duplicates allowed; created lazily and set
	 * back to null by exit(), so null means none registered.
	 */
	private ArrayList<BaseActivity> activities;
	
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 屏幕高度
	 */
	private int screenHeight;
	
	/**
	 * Cached login result; null means not loaded or logged out, and each static user getter tries
	 * to reload it from DataAnalysis while it is null.
	 */
	private TcLoginResult loginResult;
	
	/**
	 * 用于存储跳转页面是携带的参数
	 */
	public Object tempIntentCar;

	
	/**
	 * 企业资料
	 */
	private boolean companyInfo = false;
	/**
	 * 联系人设置
	 */
	private boolean companyContactSet = false;
	/**
	 * 编辑展厅车源
	 */
	private boolean modifyShowingCar = false;
	/**
	 * 编辑待发布车源
	 */
	private boolean modifyWaitCar = false;
	/**
	 * 编辑审核未通过车源
	 */
	private boolean modifyCheckCar = false;
	/**
	 * 续约
	 */
	private boolean modifyQuestionCar = false;
	/**
	 * 再次编辑
	 */
	private boolean modifyWaitPublishCar = false;
	/**
	 * 删除展厅车源
	 */
	private boolean delCar = false;
	/**
	 * 删除待发布车源
	 */
	private boolean delWaitCar = false;
	/**
	 * 删除未通过车源
	 */
	private boolean delCheckCar = false;
	/**
	 * 下架展厅车源
	 */
	private boolean delQuestionCar = false;
	/**
	 * 下架待发布车源
	 */
	private boolean delWaitPublishCar = false;
	/**
	 * 刷新车源
	 */
	private boolean carRefresh = false;
	/**
	 * 标记卖出车源
	 */
	private boolean soldCar = false;
	/**
	 * 待发布车源标记为已售
	 */
	private boolean soldWaitCar = false;

	/**
	 * 发布车源
	 */
	private boolean publishCar = false;
	/**
	 * 添加车源
	 */
	private boolean addedCar = false;

	/**
	 * 套餐内增值服务
	 */
	private boolean companySpecialService = false;
	
	/**
	 * 资质认证权限
	 */
	private boolean firmAuthenticate = false;

	/**
	 * Last successfully parsed main count, returned by getMainCount when the stored string is
	 * empty or fails to parse.
	 */
	private TcMainCount mainCount = null;

	/**
	 * 全局拍照临时图片
	 */
	private List<TcCarSourceImg> tempImages;

	/**
	 * 拍照页图片
	 */
	private List<TcCarSourceImg> cameraPageImages;


	@Override
	public void onCreate() {
		super.onCreate();
		
		// The process name decides what starts here: RongIM in both the main and push processes,
		// everything else only in the main process; a null name (pid not found) starts nothing.
		String processName = getCurrentProcessName(getApplicationContext());
		if("com.cyderix.tao".equals(processName) || "io.rong.push".equals(processName)){
			RongIM.init(this);//Rongcloud 推送所需
		}
		
		if ("com.cyderix.tao".equals(processName)) {
			// Must be set before init(), since initDisplayInfo and buildUserAgent reach fields
			// through getInstance().
			instance = this;

			RongCloudEvent.init(this);

			// Logs, without crashing, disk reads, disk writes and network access on the calling
			// thread, which here is the main thread.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build());

			// init() runs before initLocalVersion below, so the User-Agent build inside it finds
			// versionName empty and getVersionName loads it early.
			init();

			// Must follow init(), which calls DBUtils.init() before getInstance() is used here.
			initDB();

			// 版本信息初始化
			initLocalVersion();

			// 数据存储
			DataManagement.init(getApplicationContext());

			// 数据分析
			DataAnalysis.init(this);

			// dialog弹出框管理类
			DialogManagement.init(getApplicationContext());

			// 分享工具类
			ShareManagement.init(getApplicationContext());
			
			//IM管理
			IMManager.init(getApplicationContext());
			
			NotificationUtils.init(getApplicationContext());
		}
	}
	
	private String getCurrentProcessName(Context context) {
		
		int pid = android.os.Process.myPid();
		
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Linear scan of running processes matched by pid; returns null when no entry matches.
		for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		
		return null;
	}

	/**
	 * 初始化本地版本信息
	 */
	public void initLocalVersion() {
		// Any failure is swallowed, leaving versionCode 0 and versionName null, which
		// getVersionName then retries on each call.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;
			versionName = pinfo.versionName;
		} catch (Exception e) {}
	}

	/**
	 * 初始化各个组件和设备信息
	 */
	public void init() {
		// 初始屏幕宽高
		initDisplayInfo();
		// 初始化Debug工具
		DebugUtils.init(getApplicationContext());
		// 初始测试模式
		boolean debug = false;
		try {
			// Reads the boolean meta-data key DEBUG; if the manifest has no meta-data, metaData is
			// null, the exception is caught and debug stays false, so crash handling is installed.
			debug = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("DEBUG");
		} catch (Exception e) {}
		DebugUtils.getInstance().updateDebug(debug);

		// 不是测试模式才做异常捕获
		if (!DebugUtils.getInstance().isDebug()) {
			// 注册异常处理
			Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(this));
			CrashHandler.getInstance().init(getApplicationContext());
		}

		// 初始数据库工具类
		DBUtils.init();
		// 初始网络请求工具类
		HttpUtils.init();
		// 更新User-Agent
		HttpUtils.getInstance().setUserAgent(buildUserAgent());
	}

	/**
	 * Builds taochetong/<versionName>/Android <details>; for example release 9, locale en_US, a
	 * release build of model M1 and build id PQ3A, with versionName 1.2, give
	 * taochetong/1.2/Android 9; en-us; M1 Build-PQ3A.
	 */
	private String buildUserAgent() {
		Locale locale = Locale.getDefault();
		StringBuffer buffer = new StringBuffer();
		String version = android.os.Build.VERSION.RELEASE;
		if (version.length() > 0) {
			buffer.append(version);
		} else {
			// default to "1.0"
			buffer.append("1.0");
		}
		buffer.append("; ");
		String language = locale.getLanguage();
		if (language != null) {
			buffer.append(language.toLowerCase());
			String country = locale.getCountry();
			if (country != null) {
				buffer.append("-");
				buffer.append(country.toLowerCase());
			}
		} else {
			buffer.append("en");
		}
		// The model is added only on release builds, whose codename is REL.
		if ("REL".equals(Build.VERSION.CODENAME)) {
			String model = Build.MODEL;
			if (model.length() > 0) {
				buffer.append("; ");
				buffer.append(model);
			}
		}
		String id = Build.ID;
		if (id.length() > 0) {
			buffer.append(" Build-");
			buffer.append(id);
		}
		return String.format("%s/%s/Android %s", "taochetong",getVersionName(), buffer);
	}

	/**
	 * 初始化数据库
	 */
	public void initDB() {
		// Registers the entity classes with DBUtils; DBUtils.init() inside init() must have run
		// first.
		DBUtils dbUtils = DBUtils.getInstance();

		dbUtils.registerClass(TcAdvertising.class);
		dbUtils.registerClass(DeviceIM.class);
		dbUtils.registerClass(User.class);
	}

	/**
	 * 得到版本名
	 * 
	 * @return String
	 */
	public static String getVersionName() {
		// Retries loading when empty, which covers calls made before initLocalVersion has run in
		// onCreate.
		if (TextUtils.isEmpty(getInstance().versionName)) {
			getInstance().initLocalVersion();
		}
		return getInstance().versionName;
	}

	/**
	 * 得到版本号
	 * 
	 * @return int
	 */
	public static int getVersionCode() {
		return getInstance().versionCode;
	}

	/**
	 * 
	 * 初始化屏幕尺寸信息(dpi-density)
	 */
	private void initDisplayInfo() {
		DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
		setDmDensityDpi(dm.densityDpi);
		// Android's baseline is 160 dpi, so 480 dpi gives density 3.0 and 240 dpi gives 1.5.
		density = getDmDensityDpi() / 160f;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Scales a size by density with truncation and a floor of 1: 10 at density 1.5 gives 15, and 0
	 * or any negative size gives 1. Returns the size unchanged when there is no instance, and -2
	 * when density has not been set.
	 */
	public static int getSize(int size) {
		if (null == getInstance()) {
			return size;
		} else if (getInstance().density == 0) {
			return -2;
		} else {
			int newSize = (int) (size * getInstance().density);
			return newSize < 1 ? 1 : newSize;
		}
	}

	/**
	 * Rounds to nearest by adding 0.5 before truncation: 11 dp at density 1.5 is 16.5, plus 0.5 is
	 * 17 px.
	 */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * getInstance().density + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 25 px at density 1.5 is about 16.67, giving 17 dp.
	 */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / getInstance().density + 0.5f);
	}

	/**
	 * 对密度的读取
	 * 
	 * @return float
	 */
	public static float getDmDensityDpi() {
		return getInstance().dmDensityDpi;
	}

	/**
	 * 对密度的写入
	 * 
	 * @param f
	 */
	public static void setDmDensityDpi(float f) {
		getInstance().dmDensityDpi = f;
	}

	/**
	 * 应用程序全局维护一个使用过的Activity集合，当退出的时候一一关闭
	 * 
	 * @param activity
	 */
	public void addActivity(BaseActivity activity) {
		// Lazily created; exit() resets it to null, so the next add starts a fresh list.
		if (activities == null) {
			activities = new ArrayList<BaseActivity>();
		}
		activities.add(activity);
	}
	
	public void deleteActivity(BaseActivity activity){
		if(null == activities) return;
		// Removes only the first matching entry, so an activity added twice needs two calls.
		activities.remove(activity);
	}

	/**
	 * 应用退出关闭所有使用过的Activity
	 */
	public void exit() {
		exit(false);
	}
	/**
	 * @param isFinish 是否强制退出程序
	 */
	public void exit( boolean isFinish) {
		// Helper singletons are shut down before the activities are finished.
		MobclickAgent.onKillProcess(getApplicationContext());
		DebugUtils.exit();
		DBUtils.exit();
		HttpUtils.exit();
		DataManagement.exit();
		DataAnalysis.exit();
		DialogManagement.exit();
		ShareManagement.exit();
		IMManager.exit();
		if (null != activities) {
			// Skips null entries and activities already finishing, so finish() runs once per live
			// activity.
			for (BaseActivity activity : activities) {
				if (null == activity) {
					continue;
				}
				if (activity.isFinishing()) {
					continue;
				}
				activity.finish();
			}
			activities.clear();
			activities = null;
		}
		
		// On API levels above 7 the process is killed with System.exit; without isFinish the home
		// screen is launched first so the user lands there. Older levels restart the package
		// through ActivityManager instead.
		if (android.os.Build.VERSION.SDK_INT > 7) {
			if(isFinish)
				System.exit(0);
			else{
				Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
				mHomeIntent.addCategory(Intent.CATEGORY_HOME);
				mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mHomeIntent);
				System.exit(0);
			}
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}

	/**
	 * Null before onCreate in the main process and in every other process; synchronized on the
	 * class, like the static user getters.
	 */
	public static final synchronized BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Loads the login result from stored user info when none is cached; only a TcLoginResult is
	 * accepted, and null is returned when nothing is stored. getTcUserContent, getDvaid,
	 * getUserID, getUserName and getToken repeat this load, the String ones returning an empty
	 * string instead of null.
	 */
	public static synchronized TcAccountContent getTcAccountContent() {
		if (null == instance) {
			return null;
		} else {
			if (null == instance.loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? null : getInstance().loginResult.AccountContent;
		}
	}

	public static synchronized TcUserContent getTcUserContent() {
		if (null == instance) {
			return null;
		} else {
			if (null == instance.loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? null : getInstance().loginResult.UserContent;
		}
	}

	public static synchronized String getDvaid() {
		if (null == instance) {
			return "";
		} else {
			if (null == getInstance().loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? "" : getInstance().loginResult.AccountContent.DVAId;
		}
	}

	public static synchronized String getUserID() {
		if (null == instance) {
			return "";
		} else {
			if (null == instance.loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? "" : getInstance().loginResult.UserContent.UserId;
		}
	}

	public static synchronized String getUserName() {
		if (null == instance) {
			return "";
		} else {
			if (null == instance.loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? "" : getInstance().loginResult.UserContent.UserName;
		}
	}

	public static synchronized String getToken() {
		if (null == instance) {
			return "";
		} else {
			if (null == getInstance().loginResult) {
				Object tcObj = DataAnalysis.getInstance().parserUserInfo();
				if (null != tcObj && tcObj instanceof TcLoginResult) {
					TcLoginResult result = (TcLoginResult) tcObj;
					getInstance().initLoginResult(result);
				}
			}
			return null == getInstance().loginResult ? "" : getInstance().loginResult.Token;
		}
	}

	/**
	 * Indexes the full list, deleted entries included, while the guard counts only non-deleted
	 * ones; an out-of-range index is caught and yields null.
	 */
	public TcCarSourceImg getTcCarSourceImg(int imgPosition) {
		if (getCameraImgsSize(true) > 0 && imgPosition >= 0) {
			try {
				return tempImages.get(imgPosition);
			} catch (Exception e) {}
		}
		return null;
	}
	
	
	/**
	 * Null, or a result without Resource, replaces the cached login but leaves the permission
	 * flags as they were.
	 */
	public void initLoginResult(TcLoginResult loginResult) {
		this.loginResult = loginResult;
		if(null!=loginResult && null != loginResult.Resource){
			initTcCompetence(loginResult.Resource);
		}
	}
	
	/**
	 * 
	 * @param tcCompetence　权限信息
	 */
	public void initTcCompetence(TcCompetence tcCompetence) {
		
		// A null permission object is ignored, so the flags keep their previous values.
		if (null == tcCompetence) {
			return;
		}
		companyInfo = tcCompetence.isCompanyInfo;
		companyContactSet = tcCompetence.isCompanyContactSet;
		modifyShowingCar = tcCompetence.isModifyShowingCar;
		modifyWaitCar = tcCompetence.isModifyWaitCar;
		modifyCheckCar = tcCompetence.isModifyCheckCar;
		modifyQuestionCar = tcCompetence.isModifyQuestionCar;
		modifyWaitPublishCar = tcCompetence.isModifyWaitPublishCar;
		delCar = tcCompetence.isDelCar;
		delWaitCar = tcCompetence.isDelWaitCar;
		delCheckCar = tcCompetence.isDelCheckCar;
		delQuestionCar = tcCompetence.isDelQuestionCar;
		delWaitPublishCar = tcCompetence.isDelWaitPublishCar;
		carRefresh = tcCompetence.isCarRefresh;
		soldCar = tcCompetence.isSoldCar;
		soldWaitCar = tcCompetence.isSoldWaitCar;
		publishCar = tcCompetence.isPublishCar;
		addedCar = tcCompetence.isAddedCar;
		companySpecialService = tcCompetence.isCompanySpeicalService;
		firmAuthenticate = tcCompetence.isFirmAuthenticate;
	}
	
	
	/**
	 * One-shot per process: the first call returns false and flips the flag, and every later call
	 * returns true.
	 */
	public boolean hasShowLateralRefer(){
		boolean shown = lateralReferShown;
		if(!lateralReferShown){
			lateralReferShown = true;
		}
		return shown;
	}
	
	/**
	 * Caches the device id after the first lookup; if the lookup throws, the field stays null,
	 * null is returned and the next call tries again.
	 */
	public static String getEquipmentNumber() {
		if (null == instance) {
			return "";
		} else {
			if (TextUtils.isEmpty(instance.equipmentNumber)) {
				try {
					instance.equipmentNumber = DeviceUtils.getDeviceId(instance.getApplicationContext());
				} catch (Exception e) {}
			}
			return instance.equipmentNumber;
		}
	}
	
	private String equipmentNumber;
	private boolean lateralReferShown;
	
	
	public void exitLoginInfo() {
		// Sina authorization is removed only if it is present.
		if(OauthHelper.isAuthenticated(getApplicationContext(), SHARE_MEDIA.SINA)){
			OauthHelper.remove(getApplicationContext(), SHARE_MEDIA.SINA);
		}
		// 清除登录信息
		initLoginResult(null);
		SpUtil.saveString(getApplicationContext(), "user_config", "user_info", "");
		SpUtil.saveString(getApplicationContext(), "user_config", "password", "");
		IMManager.getInstance().setCurrentUser(null);
		SpUtil.saveString(getApplicationContext(), "user_config", "linkmanid", "");
		
		// main_count_info is removed, so later getMainCount calls return the in-memory mainCount
		// instead of a stored one.
		SpUtil.remove(getApplicationContext(), "user_config", "main_count_info");
	}
	
	/**
	 * Each permission getter below returns the flag copied by initTcCompetence; all are false
	 * until a login result carrying Resource arrives.
	 */
	public boolean isCarRefresh() {
		return carRefresh;
	}

	public boolean isAddedCar() {
		return addedCar;
	}

	public boolean isPublishCar() {
		return publishCar;
	}

	public boolean isSoldCar() {
		return soldCar;
	}

	public boolean isDelWaitPublishCar() {
		return delWaitPublishCar;
	}

	public boolean isModifyWaitPublishCar() {
		return modifyWaitPublishCar;
	}

	public boolean isDelQuestionCar() {
		return delQuestionCar;
	}

	public boolean isModifyQuestionCar() {
		return modifyQuestionCar;
	}

	public boolean isDelCheckCar() {
		return delCheckCar;
	}

	public boolean isModifyCheckCar() {
		return modifyCheckCar;
	}

	public boolean isDelWaitCar() {
		return delWaitCar;
	}

	public boolean isModifyWaitCar() {
		return modifyWaitCar;
	}

	public boolean isDelCar() {
		return delCar;
	}

	public boolean isModifyShowingCar() {
		return modifyShowingCar;
	}

	public boolean isCompanyContactSet() {
		return companyContactSet;
	}

	public boolean isCompanyInfo() {
		return companyInfo;
	}

	public boolean isCompanySpeicalService() {
		return companySpecialService;
	}
	
	
	public boolean isSoldWaitCar() {
		return soldWaitCar;
	}
	
	
	public boolean isFirmAuthenticate(){
		return firmAuthenticate;
	}
	
	private TcBusinessInfo businessInfo;

	public synchronized void updateBusinessInfo(TcBusinessInfo info) {
		// The field is assigned before the null check, so passing null clears the cached info.
		businessInfo = info;
		if (businessInfo == null)
			return;
		if (businessInfo.BusinessTypes != null) {
			Iterator<TcBusinessPopupItem> iterator = businessInfo.BusinessTypes.iterator();
			while (iterator.hasNext()) {
				TcBusinessPopupItem bpi = iterator.next();
				// Each business type refreshes its new-tip state against the application context.
				bpi.updateNewTipStatus(getApplicationContext());
			}
		}
	}

	/**
	 * Returns true at the first type whose showNewTip is true; false when there is no info, no
	 * types or no such type.
	 */
	public synchronized boolean hasNewBusiness() {
		boolean isHave = false;
		if (businessInfo != null && businessInfo.BusinessTypes != null) {
			Iterator<TcBusinessPopupItem> iterator = businessInfo.BusinessTypes.iterator();
			while (iterator.hasNext()) {
				TcBusinessPopupItem bpi = iterator.next();
				if (bpi.showNewTip(getApplicationContext())) {
					return true;
				}
			}
		}
		return isHave;
	}

	public synchronized ArrayList<TcBusinessPopupItem> getBusinessTypes() {
		// Returns the live list, not a copy, and null rather than an empty list.
		if (businessInfo != null && businessInfo.BusinessTypes != null && !businessInfo.BusinessTypes.isEmpty()) {
			return businessInfo.BusinessTypes;
		}
		return null;
	}

	public synchronized int getVisitCount() {
		return businessInfo == null ? 0 : businessInfo.VisitCount;
	}

	/**
	 * Set through setNewSubscriberTip; read and written under the instance lock.
	 */
	private boolean newSubscriberTip;

	public synchronized boolean hasNewSubscriber() {
		return newSubscriberTip;
	}

	public synchronized void setNewSubscriberTip(boolean newSubscriberTip) {
		this.newSubscriberTip = newSubscriberTip;
	}

	public boolean isRunningBackGround() {
		String packageName = getPackageName();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks is limited from API 21 and may then report only this app's own tasks, or
		// none.
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		String topActivityClassName = null;
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName=topActivity.getClassName();
		}

		// Counts as foreground only when the top activity's class name starts with this package
		// name, e.g. com.cyderix.tao.ui.X; a missing task or class name yields true.
		if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
			return false;
		}

		return true;
	}

	/**
	 * 批量加入局部变量图片
	 * 
	 * @param tcCarSourceImgs
	 */
	public void setTempImage(List<TcCarSourceImg> tcCarSourceImgs) {
		// The previous list is emptied in place before the new one is stored by reference, so
		// anyone still holding the old list sees it empty.
		clearCameraImgs();

		this.tempImages = tcCarSourceImgs;
 
	}

	/**
	 * 新增加一张临时图片信息
	 * 
	 * @param carImage
	 */
	public void addTempImage(TcCarSourceImg carImage) {
		if (tempImages == null) {
			tempImages = new ArrayList<TcCarSourceImg>();
		}
		// UppId is 1-based: UppId 3 goes to index 2, and 0 or less goes to index 0. The index must
		// not exceed the list size; UppId 3 into an empty list makes add throw
		// IndexOutOfBoundsException.
		int position = carImage.UppId - 1;
		if (position < 0) {
			position = 0;
		}
		// Presence is tested with equals, so an equal image already in the list is not inserted
		// again.
		int indexOf = tempImages.indexOf(carImage);
		if (indexOf == -1) {
			tempImages.add(position, carImage);
		}
	}

	/***
	 * 移除临时图片
	 * 
	 * @param carImage
	 */
	public void removeTempImage(TcCarSourceImg carImage) {
		// Uses the non-deleted count, so a list holding only deleted images returns early.
		int size = getCameraImgsSize(true);
		if (size <= 0) {
			return;
		}
		Iterator<TcCarSourceImg> images = tempImages.iterator();
		while (images.hasNext()) {
			TcCarSourceImg image = images.next();
			// Only the first image with the same UppId is marked; it stays in the list with
			// OperateDec 2, which getCameraImgsSize treats as deleted, and its large file is
			// removed from disk.
			if (image.UppId == carImage.UppId) {
				// 置为删除状态
				if (image.PicturePathBig != null) {
					new File(image.PicturePathBig).delete();
				}
				image.PicturePathBig = null;
				image.OperateDec = 2;
				break;
			}
		}
	}

	/**
	 * Same marking as the object overload, but leaves the large file on disk.
	 */
	public void removeTempImage(int uppId) {
		int size = getCameraImgsSize(true);
		if (size <= 0) {
			return;
		}
		Iterator<TcCarSourceImg> images = tempImages.iterator();
		while (images.hasNext()) {
			TcCarSourceImg image = images.next();
			if (image.UppId == uppId) {
				// 置为删除状态
				image.PicturePathBig = null;
				image.OperateDec = 2;
				break;
			}
		}
	}

	/**
	 * 获取临时图片数量
	 * 
	 * @param shouldFilter
	 *            true 过滤已删除状态
	 * @return
	 */
	public int getCameraImgsSize(boolean shouldFilter) {
		int result = 0;
		if (tempImages == null || tempImages.isEmpty()) {
			result = 0;
		} else {
			int size = tempImages.size();
			for (int i = 0; i < size; i++) {
				TcCarSourceImg image = tempImages.get(i);
				// Example: four images, one with OperateDec 2, count 3 with filtering and 4
				// without.
				if (shouldFilter && image.OperateDec == 2) {
					continue;
				}
				result++;
			}

		}
		return result;
	}

	/**
	 * 获取全局拍照图片信息
	 * 
	 * @param position
	 * @return
	 */
	public TcCarSourceImg getCarImage(int position) {
		// Bounds-checked over the full list, deleted entries included; null when out of range.
		int size = tempImages == null ? 0 : tempImages.size();
		if (position >= 0 && size > 0 && position < size) {
			return tempImages.get(position);
		}
		return null;
	}

	/***
	 * 判断现有图片是否都已上传到服务器
	 * 
	 * @return true有效，（反之） false 无效
	 */
	public boolean isValidImg() {
		if (tempImages == null || tempImages.isEmpty()) {
			return false;
		}

		Iterator<TcCarSourceImg> iterator = tempImages.iterator();
		while (iterator.hasNext()) {
			TcCarSourceImg carImg = iterator.next();
			// Deleted entries are checked too, so a single un-uploaded deleted image makes the
			// result false.
			if (!carImg.isUploadServer()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 清空所有临时图片
	 */
	public void clearCameraImgs() {

		if (tempImages != null) {
			// Empties the list in place and keeps the list object, so getCameraTempImgs still
			// returns the same, now empty, list.
			while (tempImages.size() > 0)
				tempImages.remove(0);
		}
	}

	/**
	 * 更新图片信息
	 * 
	 * @param img
	 */
	public void updateTempImage(TcCarSourceImg img) {
		boolean isExist = false;
		int indexOf = 0;
		if (tempImages != null) {
			Iterator<TcCarSourceImg> iterator = tempImages.iterator();
			while (iterator.hasNext()) {
				TcCarSourceImg existImg = iterator.next();

				if (existImg.UppId == img.UppId) {
					// OperateDec 1 is kept and any other value becomes 3; click type and resource
					// id always come from the existing entry.
					if (existImg.OperateDec == 1) {
						img.OperateDec = existImg.OperateDec;
					} else {
						img.OperateDec = 3;
					}
					img.imgClickType = existImg.imgClickType;
					img.imgResID = existImg.imgResID;
					isExist = true;
					break;
				}
				indexOf++;
			}
			// The new object takes the old one's index; if no UppId matches, img is not added at
			// all.
			if (isExist) {// 移位置和内容
				tempImages.remove(indexOf);
				tempImages.add(indexOf, img);
			}
		}
	}

	/**
	 * 清除拍照页图片
	 */
	public void clearCameraPageImg() {
		// Only a non-empty list is cleared and nulled; an empty list stays as a non-null object.
		if (cameraPageImages != null && !cameraPageImages.isEmpty()) {
			cameraPageImages.clear();
			cameraPageImages = null;
		}
	}

	/**
	 * 得到全局list拍照图片信息
	 * 
	 * @return
	 */
	public List<TcCarSourceImg> getCameraTempImgs() {
		// Returns the live list, which is null until an image is added or a list is set.
		return tempImages;
	}

	/**
	 * 得到打开拍照图片信息
	 * 
	 * @return
	 */
	public List<TcCarSourceImg> getCameraPageImgs() {
		return cameraPageImages;
	}

	public boolean isEmptyCameraPageImg() {
		return cameraPageImages == null || cameraPageImages.isEmpty();
	}

	public void setCameraPageImgs(List<TcCarSourceImg> cameraImgs) {
		this.cameraPageImages = cameraImgs;
	}

	public TcCarSourceImg removeCameraPageImg(TcCarSourceImg img) {
		// Removal uses equals; returns the argument when something was removed, null otherwise.
		if (cameraPageImages != null && cameraPageImages.remove(img)) {
			return img;
		}
		return null;
	}

	public void addCameraPageImg(TcCarSourceImg img) {
		if (cameraPageImages == null) {
			cameraPageImages = new ArrayList<TcCarSourceImg>();
		}
		cameraPageImages.add(img);
	}

	public void clearCameraPageImg(boolean isSetNewPicture) {
		if (cameraPageImages != null && !cameraPageImages.isEmpty()) {
			do {
				TcCarSourceImg img = cameraPageImages.remove(0);
				// With isSetNewPicture, each drained image's large file is deleted (a null path
				// throws and is caught) and the matching global image is marked deleted through
				// removeTempImage.
				if (isSetNewPicture) {
					try {
						new File(img.PicturePathBig).delete();
					} catch (Exception e) {}
					removeTempImage(img);
				}
			} while (!cameraPageImages.isEmpty());
		}
	}

	/**
	 * Returns the index in the full list, deleted entries included, of the first image with this
	 * UppId, or -1.
	 */
	public int getImagePosition(int uppId) {
		int position = 0;
		int size = tempImages == null ? 0 : tempImages.size();
		if (size > 0) {
			for (; position < size; position++) {
				TcCarSourceImg carImg = tempImages.get(position);
				if (carImg.UppId == uppId) {
					return position;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * update the tempImage to be first sort
	 * 
	 * @param img
	 * @return the old sort==0 return false else return true
	 */
	public boolean updateTempImageToFirst(TcCarSourceImg img) {

		boolean result = false;

		if (tempImages != null) {
			int indexOf = tempImages.indexOf(img);
			// Returns false when the image is absent or already first; otherwise it moves to index
			// 0 and the entries before its old place shift right by one.
			if (indexOf != 0 && indexOf != -1) {
				tempImages.remove(indexOf);
				tempImages.add(0, img);
				result = true;
			}

		}
		return result;
	}

	/**
	 * 显示引导界面
	 * 
	 * @param activity
	 * @param key
	 */
	public void showHelpDialog(final BaseActivity activity, final String key, final int resid) {
		
		if (null == activity || activity.isFinishing()) {
			return;
		}

		// The value stored under key is compared with this build's versionCode: stored 12 with
		// versionCode 12 skips the guide, versionCode 13 shows it, and the default -1 shows it for
		// any versionCode of 0 or more.
		int versioncode = SpUtil.getInt2(getApplicationContext(), "user_config", key, -1);

		if (versionCode <= versioncode || null == activity || activity.isFinishing()) {
			return;
		}

		final Dialog dialog = new Dialog(activity, R.style.help_dialog);

		if (null == activity || activity.isFinishing()) {
			return;
		}
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundResource(resid);
		// The guide image is sized to the full screen dimensions recorded by initDisplayInfo.
		dialog.setContentView(imageView, new LinearLayout.LayoutParams(getScreenWidth(), getScreenHeight()));

		// Back presses and outside touches are disabled below; the image's click listener gets the
		// dialog and key.
		imageView.setOnClickListener(new HelpDialogClickListener(this, dialog, key));

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Rechecked right before show(), since showing a dialog on a finishing activity's window
		// can fail.
		if (null == activity || activity.isFinishing()) {
			return;
		}
		dialog.show();
	}

	public synchronized TcMainCount getMainCount() {
		// The stored string wins when present and it parses; an empty or unparsable one falls back
		// to the last cached mainCount, which may be null.
		String mainCountStr = SpUtil.getString2(getApplicationContext(), "user_config", "main_count_info", "");
		if(TextUtils.isEmpty(mainCountStr)){
			return this.mainCount;
		}
		try {
			mainCount = DataAnalysis.getInstance().parserMainCount(mainCountStr);
			return mainCount;
		} catch (AuthFailureError e) {
		} catch(Exception e){
		}
				
		return this.mainCount;//For implementation of default value
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
	
	public void updateGallery(String filename){//更新相册
		// Asks the media scanner to index this one file so it appears in the gallery; no MIME type
		// is given, and completion is reported to GalleryScanListener.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filename}, null, new GalleryScanListener(this));
	}
}
