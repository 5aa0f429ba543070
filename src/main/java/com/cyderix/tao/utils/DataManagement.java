/*
 * Holds a single shared client for the dealer app's server API: it builds signed request
 * addresses, queues string requests and reports progress to callers through the integer codes
 * declared below. init(Context) must run once before anything else. It reads the server base from
 * manifest metadata, creates a disk cache and only then a request queue that is handed that cache;
 * getInstance hands back the object and exit() tears it down. Each business method builds a query
 * string, passes it through getRequestUrl, wraps the result in a request whose listener gets this
 * instance and the caller's IDataHandler, tags the request with that handler and adds it to the
 * shared queue. handleUpdateResult links the version check to the login request.
 */
package com.cyderix.tao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.welretec.zcore.DebugUtils;
import cn.welretec.zcore.HttpUtils;
import cn.welretec.zcore.bitmap.BitmapImageCache;
import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.http.RequestQueue;
import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.request.MultiPartStringRequest;
import cn.welretec.zcore.http.request.StringRequest;
import cn.welretec.zcore.http.util.DiskCache;
import cn.welretec.zcore.http.util.FileDownloader;
import com.cyderix.commonlib.util.PasswordEncoder;
import com.cyderix.commonlib.util.Md5Util;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.commonlib.util.UrlCodec;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcUpdateResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 简介: 与服务器通信类
 * <p>
 */
public class DataManagement {

	/**
	 * Whatever Context is passed to init is kept for the singleton's whole life; it supplies the
	 * package metadata, the cache directory, localized strings, shared preferences and the queues.
	 */
	Context context;
	/**
	 * Base prefix put in front of every relative path by getRequestUrl; the environment checks and
	 * the html page addresses are also derived from it, so it must end with the separator that the
	 * paths expect.
	 */
	private String host;

	// 签名密钥
	public static final String secretKey = "YOUR_SECRET_KEY";

	/**
	 * Progress and result codes passed as the first argument of IDataHandler.loadData, all offsets
	 * from 800; handlers switch on them, so every code must stay distinct. The offsets are not
	 * declared in order, so check the highest offset in use (106) before adding a new one rather
	 * than reading the last few lines.
	 */
	public static final int DATA_UPDATEINFO_START = 800;
	public static final int DATA_UPDATEINFO_FINISH = DATA_UPDATEINFO_START + 1;
	public static final int DATA_UPDATEINFO_ERROR = DATA_UPDATEINFO_START + 2;
	public static final int DATA_UPDATEINFO_DISMISS = DATA_UPDATEINFO_START + 3;
	public static final int VENDORNEED_DEL_FINISH = DATA_UPDATEINFO_START + 4;
	public static final int VENDORNEED_DEL_ING = DATA_UPDATEINFO_START + 5;
	public static final int VENDORNEED_DEL_ERROR = DATA_UPDATEINFO_START + 6;
	public static final int VENDORNEED_BOOKCAR_FINISH = DATA_UPDATEINFO_START + 7;
	public static final int VENDORNEED_BOOKCAR_ING = DATA_UPDATEINFO_START + 8;
	public static final int VENDORNEED_BOOKCAR_ERROR = DATA_UPDATEINFO_START + 9;
	public static final int CARFOLLOW_ADD_FINISH = DATA_UPDATEINFO_START + 10;
	public static final int CARFOLLOW_ADD_ING = DATA_UPDATEINFO_START + 11;
	public static final int CARFOLLOW_ADD_ERROR = DATA_UPDATEINFO_START + 12;
	public static final int CARFOLLOW_DEL_FINISH = DATA_UPDATEINFO_START + 13;
	public static final int HOTCARS_GET_FINISH = DATA_UPDATEINFO_START + 14;
	public static final int HOTCARS_GET_INT = DATA_UPDATEINFO_START + 15;
	public static final int HOTCARS_GET_ERROR = DATA_UPDATEINFO_START + 16;
	public static final int VENDORNEED_GET_FINISH = DATA_UPDATEINFO_START + 17;
	public static final int VENDORNEED_GET_INT = DATA_UPDATEINFO_START + 18;
	public static final int VENDORNEED_GET_ERROR = DATA_UPDATEINFO_START + 19;
	public static final int VENDORNEED_GETCARLIST_FINISH = DATA_UPDATEINFO_START + 20;
	public static final int VENDORNEED_GETCARLIST_ERROR = DATA_UPDATEINFO_START + 21;
	public static final int CONFIRMSOLD_FINISH = DATA_UPDATEINFO_START + 22;
	public static final int CONFIRMSOLD_ING = DATA_UPDATEINFO_START + 23;
	public static final int CONFIRMSOLD_ERROR = DATA_UPDATEINFO_START + 24;
	public static final int CARSORDER_FINISH = DATA_UPDATEINFO_START + 25;
	public static final int CARSORDER_ERROR = DATA_UPDATEINFO_START + 26;
	public static final int CARFOLLOW_FINISH = DATA_UPDATEINFO_START + 27;
	public static final int CARFOLLOW_ERROR = DATA_UPDATEINFO_START + 28;
	public static final int DATA_CAR_BUYSELL_START = DATA_UPDATEINFO_START + 29;
	public static final int DATA_CAR_BUYSELL_FINISH = DATA_UPDATEINFO_START + 30;
	public static final int FORCAR_CAR_FINISH = DATA_UPDATEINFO_START + 32;
	public static final int FORCAR_CAR_ERROR = DATA_UPDATEINFO_START + 33;
	public static final int MY_FORCAR_CAR_FINISH = DATA_UPDATEINFO_START + 34;
	public static final int MY_FORCAR_CAR_ERROR = DATA_UPDATEINFO_START + 35;
	public static final int BUY_SELL_DEL_FINISH = DATA_UPDATEINFO_START + 36;
	public static final int BUY_SELL_DEL_ERROR = DATA_UPDATEINFO_START + 37;
	/**
	 * Takes offset 31, the gap between DATA_CAR_BUYSELL_FINISH (830) and FORCAR_CAR_FINISH (832),
	 * although it is declared after offset 37.
	 */
	public static final int BUYINFO_OPERATION_FINISH = DATA_UPDATEINFO_START + 31;
	public static final int DATA_CARLIST_START = DATA_UPDATEINFO_START + 38;
	public static final int DATA_CARLIST_FINISH = DATA_UPDATEINFO_START + 39;
	public static final int DATA_CARLIST_ERROR = DATA_UPDATEINFO_START + 40;
	public static final int DATA_CAR_COMPETENCE_START = DATA_UPDATEINFO_START + 41;
	public static final int DATA_CAR_COMPETENCE_ERROR = DATA_UPDATEINFO_START + 42;
	public static final int DATA_CAR_COMPETENCE_FINISH = DATA_UPDATEINFO_START + 43;
	public static final int DATA_BUSINESSLIST_FINISH = DATA_UPDATEINFO_START + 44;
	public static final int DATA_BUSINESSLIST_ERROR = DATA_UPDATEINFO_START + 45;
	public static final int DATA_STATISTICS_FINISH = DATA_UPDATEINFO_START + 46;
	public static final int DATA_STATISTICS_ERROR = DATA_UPDATEINFO_START + 47;
	public static final int DATA_SUBSCRIBER_FINISH = DATA_UPDATEINFO_START + 48;
	public static final int DATA_BUSINESS_VISIT_LOG_FINISH = DATA_UPDATEINFO_START + 49;
	public static final int DATA_NEWSLIST_FINISH = DATA_UPDATEINFO_START + 50;
	public static final int DATA_NEWSLIST_ERROR = DATA_UPDATEINFO_START + 51;
	public static final int DATA_VISITLIST_FINISH = DATA_UPDATEINFO_START + 52;
	public static final int DATA_VISITLIST_ERROR = DATA_UPDATEINFO_START + 53;
	public static final int DATA_LINKMAN_FINISH = DATA_UPDATEINFO_START + 54;
	public static final int DATA_CTCONFIG_FINISH = DATA_UPDATEINFO_START + 55;
	public static final int DATA_UPDATE_LINKMAN_START = DATA_UPDATEINFO_START + 56;
	public static final int DATA_UPDATE_LINKMAN_FINISH = DATA_UPDATEINFO_START + 57;
	public static final int DATA_UPDATE_LINKMAN_ERROR = DATA_UPDATEINFO_START + 58;
	public static final int DATA_UPLOAD_PIC_FINISH = DATA_UPDATEINFO_START + 59;
	public static final int DATA_UPLOAD_PIC_ING = DATA_UPDATEINFO_START + 60;
	public static final int DATA_UPLOAD_PIC_ERROR = DATA_UPDATEINFO_START + 61;
	public static final int DATA_COMMON_LIST_FINISH = DATA_UPDATEINFO_START + 62;
	public static final int DATA_COMMON_LIST_ERROR = DATA_UPDATEINFO_START + 63;
	public static final int DATA_DEVICE_INFO_RESULT = DATA_UPDATEINFO_START + 64;
	public static final int DATA_DEVICE_INFO_ERROR = DATA_UPDATEINFO_START + 65;
	public static final int DATA_AUTHLOGIN_START = DATA_UPDATEINFO_START + 66;
	public static final int DATA_AUTHLOGIN_RESULT = DATA_UPDATEINFO_START + 67;
	public static final int DATA_LOAD_DESCRIPT_START = DATA_UPDATEINFO_START + 68;
	public static final int DATA_LOAD_DESCRIPT_FINISH = DATA_UPDATEINFO_START + 69;
	public static final int DATA_LOAD_DESCRIPT_ERROR = DATA_UPDATEINFO_START + 70;
	public static final int DATA_SAVE_DESCRIPT_START = DATA_UPDATEINFO_START + 71;
	public static final int DATA_SAVE_DESCRIPT_FINISH = DATA_UPDATEINFO_START + 72;
	public static final int DATA_SAVE_DESCRIPT_ERROR = DATA_UPDATEINFO_START + 73;
	public static final int LOGIN_RONG_ERROR = DATA_UPDATEINFO_START + 74;
	public static final int LOGIN_RONG_SUCCESS = DATA_UPDATEINFO_START + 75;
	public static final int TOKEN_ERROR = DATA_UPDATEINFO_START + 76;
	public static final int DATA_CONVERSATION_FINISH = DATA_UPDATEINFO_START + 77;
	public static final int DATA_UPDATEVISITED_FINISH = DATA_UPDATEINFO_START + 78;
	public static final int DATA_PUBLISH_CAR_FINISH = DATA_UPDATEINFO_START + 79;
	public static final int DATA_PUBLISH_CAR_ERROR = DATA_UPDATEINFO_START + 80;
	public static final int DATA_GET_CAR_PRICE_FINISH = DATA_UPDATEINFO_START + 81;
	public static final int DATA_CAR_DETAIL_FINISH = DATA_UPDATEINFO_START + 82;
	public static final int DATA_CAR_DETAIL_ERROR = DATA_UPDATEINFO_START + 83;
	/**
	 * Here the error code (884) comes before the finish code (885), and the same reversal appears
	 * in the market cars and market car info pairs, so never derive one code of a pair from
	 * another by adding or subtracting 1.
	 */
	public static final int DATA_MARKET_INFO_FINISH = DATA_UPDATEINFO_START + 85;
	public static final int DATA_MARKET_INFO_ERROR = DATA_UPDATEINFO_START + 84;
	public static final int DATA_MARKET_CARS_START = DATA_UPDATEINFO_START + 86;
	public static final int DATA_MARKET_CARS_FINISH = DATA_UPDATEINFO_START + 88;
	public static final int DATA_MARKET_CARS_ERROR = DATA_UPDATEINFO_START + 87;
	public static final int DATA_MARKET_CAR_INFO_START = DATA_UPDATEINFO_START + 89;
	public static final int DATA_MARKET_CAR_INFO_FINISH = DATA_UPDATEINFO_START + 91;
	public static final int DATA_MARKET_CAR_INFO_ERROR = DATA_UPDATEINFO_START + 90;
	/**
	 * requestEcOperation sends START (892) first and then hands its listener either UPDATE_FINISH
	 * (895) or CANCEL_FINISH (894), depending on its success flag; ERROR (893) sits between them.
	 */
	public static final int DATA_UPDATE_MARKET_START = DATA_UPDATEINFO_START + 92;
	public static final int DATA_UPDATE_MARKET_FINISH = DATA_UPDATEINFO_START + 95;
	public static final int DATA_CANCEL_MARKET_FINISH = DATA_UPDATEINFO_START + 94;
	public static final int DATA_UPDATE_MARKET_ERROR = DATA_UPDATEINFO_START + 93;
	public static final int DATA_LOAD_REFRESH_START = DATA_UPDATEINFO_START + 96;
	public static final int DATA_LOAD_REFRESH_ERROR = DATA_UPDATEINFO_START + 97;
	public static final int DATA_LOAD_REFRESH_FINISH = DATA_UPDATEINFO_START + 98;
	public static final int DATA_LOAD_MARK_START = DATA_UPDATEINFO_START + 99;
	public static final int DATA_LOAD_MARK_ERROR = DATA_UPDATEINFO_START + 100;
	public static final int DATA_LOAD_MARK_FINISH = DATA_UPDATEINFO_START + 101;
	public static final int DATA_LOAD_DEDUCTION_FINISH = DATA_UPDATEINFO_START + 102;
	public static final int DATA_BUY_RECORD_FINISH = DATA_UPDATEINFO_START + 103;
	public static final int DATA_BUY_RECORD_ERROR = DATA_UPDATEINFO_START + 104;
	public static final int DATA_CONSUME_RECORD_FINISH = DATA_UPDATEINFO_START + 105;
	public static final int DATA_CONSUME_RECORD_ERROR = DATA_UPDATEINFO_START + 106;

	// 每次版本更新时，查询版本信息
	public static final String APP_UPDATE = "version/get.api";
	// 广告图片接口
	public static final String ADURL = "ad/getadinfo.api";
	// 获得角色、模块、子模块
	public static final String loginUrl = "account/Login.api";
	// 用户统计信息 查询车辆状态
	public static final String countUrl = "Account/getstatistics.api";
	/**
	 * Endpoint paths here are relative; getRequestUrl puts host in front, so they must not start
	 * with a separator.
	 */
	public static final String sellInfo_operation = "sellInfo/operation.api";
	// 修改车辆上下架
	public static final String modifyCarStatusUrl = "ucarbasic/UpdateUcarState.api";
	// 获取城市链表接口
	public static final String allCity = "city/getall.api";
	/**
	 * Used by loadCarData as the car list endpoint; the request adds dvaid, status, paging and an
	 * optional keyword.
	 */
	public static final String myCarList = "ucarbasic/getcarlist.api";
	// 用户IMUserID 获取token
	public static final String DeviceIM = "account/gettokenim.api";
	// 买车通用名词接口
	public static String carType = "http://api.autodealer.example/carbasicino/pinggu/cartype.ashx";
	/**
	 * Several methods pass path literals equal to some of these constants, for example
	 * loadDeductionInfo and loadRefreshInfo. Editing a constant here therefore does not change
	 * those calls, and the reverse is true as well.
	 */
	public static final String BuyInfo = "BuyInfo/get.api";
	public static final String BuyInfo_operation = "BuyInfo/operation.api";
	public static final String BuyRecord = "report/BuyRecord.api";
	public static final String CarsOrder = "CarsOrder/getlist.api";
	public static final String ConsumeList = "report/ConsumeList.api";
	public static final String GetBusinessList = "Buycar/GetBusinessList.api";
	public static final String GetDeductionList = "ec/GetDeductionList.api";
	public static final String GetIMUserList = "im/GetIMUserList.api";
	public static final String GetNewsList = "news/GetNewsList.api";
	public static final String GetRefreshPayInfo = "ec/GetRefreshPayInfo.api";
	public static final String GetSetTopPayInfo = "ec/GetSetTopPayInfo.api";
	public static final String GetSubscriberState = "init/get.api";
	public static final String GetVisitLogCount = "im/GetVisitLogCount.api";
	public static final String GetVisitLogList = "im/GetVisitLogList.api";
	public static final String IsCanPublishBuy = "buyinfo/isaddauth.api";
	public static final String IsCanPublishCar = "ucarbasic/IsCanPublishCar.api";
	public static final String IsCanPublishSell = "sellInfo/isaddauth.api";
	public static final String MyBuyInfo = "BuyInfo/mybuylist.api";
	public static final String MysellInfo = "sellInfo/myList.api";
	public static final String UpdateBusinessState = "Buycar/UpdateBusinessState.api";
	public static final String UpdateVisitedStatus = "im/UpdateVisitedStatus.api";
	public static final String buyinfoDel = "buyinfo/del.api";
	public static final String carfollow = "carfollow/get.api";
	public static final String carfollow_add = "carfollow/add.api";
	public static final String carfollow_del = "carfollow/del.api";
	public static final String confirmsold = "CarsOrder/confirmsold.api";
	public static final String ctconfig = "ctconfig/get.api";
	public static final String editLinkMan = "linkman/edit.api";
	public static final String getLinkMan = "linkman/getlist.api";
	public static final String getdestpl = "ucarbasic/getdestpl.api";
	public static final String hotcars_get = "hotcars/get.api";
	public static final String savedestpl = "ucarbasic/savedestpl.api";
	public static final String sellInfo = "sellInfo/get.api";
	public static final String sellinfoDel = "sellinfo/del.api";
	public static final String uploadpic = "ucarbasic/uploadpic.api";
	public static final String vendorneed_bookcar = "vendorneed/bookcar.api";
	public static final String vendorneed_del = "vendorneed/del.api";
	public static final String vendorneed_get = "vendorneed/get.api";
	public static final String vendorneed_getcarlist = "vendorneed/getcarlist.api";

	/**
	 * Created only by init and cleared only by exit; getInstance and the static getPublishCarURI
	 * read it directly, so they see null before init and after exit.
	 */
	private static DataManagement instance = null;
	/**
	 * Created once by iniRequestQueue with the current diskCache. Every string request in this
	 * class except the multipart upload goes through it, and cancelRequest works on it by tag.
	 */
	private RequestQueue requestQueue;
	/**
	 * Built lazily by getImageLoader on top of requestQueue and bitmapCache, and reused on every
	 * later call.
	 */
	private SelfImageLoader imageLoader;
	/**
	 * Set by initDiskCache, cleared by clearCache and exit; only the first non-null assignment
	 * takes effect until it is cleared.
	 */
	private DiskCache diskCache;
	/**
	 * In-memory bitmap cache of 5 MB, created only when getImageLoader first runs; until then
	 * getBitmapFromCache always returns null.
	 */
	private BitmapImageCache bitmapCache;

	/**
	 * Private so the only way to build the object is init, which guards it with a class lock. The
	 * disk cache has to exist before iniRequestQueue runs, because the queue is built with
	 * whatever diskCache holds at that moment and is never rebuilt while non-null.
	 */
	private DataManagement(Context context) {
		this.context = context;

		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled; without it metaData is
			// null and the next line throws.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// HOST is read with no default; CARTYPE keeps the current static carType value when
			// the key is absent. Because carType is static, a value read here stays in place after
			// exit and is read again on the next init.
			host = appInfo.metaData.getString("HOST");
			carType = appInfo.metaData.getString("CARTYPE", carType);
		} catch (Exception e) {
			// Any exception in the metadata lookup, such as a missing package or a null metaData
			// bundle, lands here and selects the built-in production base, which is the host that
			// isFormal recognizes. carType keeps whatever value it had.
			host = "http://appdealer.autodealer.example/dealerapp/maichetong/";
		}

		// 初始化500M的磁盘缓存
		initDiskCache(500 * 1024 * 1024);
		// iniRequestQueue 在initDiskCache 后面
		// 初始化请求队列
		iniRequestQueue();
	}

	/**
	 * 初始化单例
	 * 
	 * @return boolean
	 */
	public static synchronized boolean init(Context context) {

		// Only the first call builds the instance; later calls, even with another Context, return
		// true and change nothing. false comes back only when the constructor throws, which after
		// its own catch can only happen in the cache or queue setup, and instance then stays null
		// so a later call can try again.
		if (instance == null) {
			try {
				instance = new DataManagement(context);
			} catch (Exception e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 获取单例
	 * 
	 * @return DataManagement
	 */
	public static final synchronized DataManagement getInstance() {

		// Returns null until init succeeds and again after exit; callers must not cache the result
		// across exit.
		return instance;
	}

	/**
	 * init DiskCache Description: 使用默认目录和500M大小
	 * 
	 * @return void
	 */
	public void initDiskCache() {

		// A null directory makes the three-argument form use the app's cache directory.
		initDiskCache(null, 500 * 1024 * 1024);
	}

	/**
	 * init DiskCache Description: None
	 * 
	 * @param cacheSize
	 *            int
	 * @return void
	 */
	public void initDiskCache(int cacheSize) {

		// Zero or a negative size is replaced by the 500 MB default in the three-argument form.
		initDiskCache(null, cacheSize);
	}

	/**
	 * init DiskCache Description: None
	 * 
	 * @param directory
	 *            String
	 * @param cacheSize
	 *            int
	 * @return void
	 */
	public void initDiskCache(String directory, int cacheSize) {

		// The first successful call wins. The constructor already creates a cache, so public calls
		// after init have no effect unless clearCache or exit has set the field to null first.
		if (this.diskCache != null) {
			return;
		}
		// 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int (the limit is about
		// 2.1 billion); sizes above roughly 2 GB cannot be passed to this method.
		if (cacheSize <= 0) {
			// 默认的缓存大小为500M
			cacheSize = 500 * 1024 * 1024;
		}
		// TextUtils.isEmpty treats both null and "" as empty, so either one selects a "welretec"
		// folder under the app cache directory; otherwise the same folder name is created under
		// the given directory.
		if (TextUtils.isEmpty(directory)) {
			this.diskCache = new DiskCache(new File(context.getCacheDir(),
					"welretec"), cacheSize);
		} else {
			this.diskCache = new DiskCache(
					new File(directory, "welretec"), cacheSize);
		}

	}

	/**
	 * clearCache Description: None
	 * 
	 * @return void
	 */
	public void clearCache() {

		// Empties the cache and drops the reference, so getDiskCacheSize then returns 0 and
		// initDiskCache can create a new cache. iniRequestQueue does not rebuild an existing
		// queue, so a cache created after this is not handed to the live queue.
		if (diskCache != null) {
			diskCache.clearCache();
			diskCache = null;
		}
	}

	/**
	 * getCacheSize Description: 得到缓存的大小
	 * 
	 * @return long
	 */
	public long getDiskCacheSize() {

		// Reports 0 both when no cache exists and when it is empty; the unit is whatever
		// DiskCache.getTotalSize returns.
		return diskCache == null ? 0 : diskCache.getTotalSize();
	}

	/**
	 * Stops the queue and drops every reference, including the singleton. The cache files on disk
	 * are not cleared here, and a later init builds a fresh instance that reads the manifest
	 * again.
	 */
	public static void exit() {

		if (instance != null) {
			if (instance.requestQueue != null) {
				instance.requestQueue.stop();
				instance.requestQueue = null;
			}
			if (instance.diskCache != null) {
				instance.diskCache = null;
			}
			if (instance.bitmapCache != null) {
				instance.bitmapCache = null;
			}
			if (instance.imageLoader != null) {
				instance.imageLoader = null;
			}
			instance = null;
		}
	}

	public void iniRequestQueue() {
		// Runs only while requestQueue is null, so the queue always keeps the disk cache it was
		// created with.
		if (requestQueue == null) {
			requestQueue = HttpUtils.getInstance().newRequestQueue(context,
					diskCache);
		}
	}

	/**
	 * createMultiPartRequest 建立上传请求 Description:做上传图片请求参考。
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 * @return MultiPartStringRequest
	 */
	private MultiPartStringRequest createMultiPartRequest(String url,
			Map<String, String> params, Listener<String> listener) {
		// Returns null when url or listener is null, and callers use the result without a check.
		// Method code 1 and the parameter map are passed to PublishCarRequest along with this
		// instance.
		MultiPartStringRequest result = null;
		if ((url != null) && (listener != null)) {
			// 1: POST
			result = new PublishCarRequest(
					this, 1, url, listener, params);
		}
		return result;
	}

	/**
	 * getRequestUrl Description:
	 * 
	 * @param path
	 * @param params
	 * @return String
	 */
	public String getRequestUrl(String path, String params) {
		// An empty or null token leaves the token out entirely. Because each addition starts with
		// '&', an empty params gives a query that begins "?&timestamp=".
		String userId = BaseApplication.getToken();
		if (!TextUtils.isEmpty(userId)) {
			params += "&token=" + UrlCodec.encode(userId);
		}
		// Millisecond timestamp from DateUtils, the same class that handleUpdateResult feeds with
		// the server time.
		params += "&timestamp=" + DateUtils.getcurrentTimeMillis();
		// The equipment number is appended without URL encoding, unlike the token.
		params += "&equipmentNumber="
				+ BaseApplication.getEquipmentNumber();

		// The hash covers "?" plus the query exactly as assembled, followed by secretKey, in
		// uppercase hex. For example path "x.api" and params "a=1" with token "t" give the query
		// "a=1&token=t&timestamp=T&equipmentNumber=E". The sign is the MD5 of
		// "?a=1&token=t&timestamp=T&equipmentNumber=E" plus secretKey, and the result is host +
		// "x.api?" + that query + "&sign=" + sign. Callers must therefore encode their values
		// before passing them in, because the signed text is the sent text.
		String sign = Md5Util.md5HexUpper("?" + params + secretKey);
		// 最终的url
		String result = host + path + "?" + params + "&sign=" + sign;
		// Debug builds log only host plus path, never the query, which carries the token and sign.
		if (DebugUtils.getInstance().isDebug()) {
			// 只记录接口地址，不记录带token的参数
			Log.e("DataUtils", host + path);
		}
		// The returned address contains the token and sign, so keep it out of logs.
		return result;
	}

	/**
	 * 获取图片缓存
	 * 
	 * @param url
	 *            图片地址
	 * @return Bitmap
	 */
	public Bitmap getBitmapFromCache(String url) {

		// Looks up the key for width and height 0, so only entries that the loader stored under
		// those dimensions are found. Before getImageLoader has run, bitmapCache is null and the
		// result is always null.
		return bitmapCache == null ? null : bitmapCache
				.getBitmap(SelfImageLoader.getCacheKey(url, 0, 0));
	}

	/**
	 * getFileDownloader Description:
	 * 
	 * @return FileDownloader
	 */
	public FileDownloader getFileDownloader() {

		// A new downloader on every call, sharing the one request queue; the second argument is
		// passed as given.
		return new FileDownloader(requestQueue, 1);
	}

	/**
	 * getImageLoader Description: 获取imageLoader

	 * @return SelfImageLoader
	 */
	public SelfImageLoader getImageLoader() {
		// 有了imageLoader 直接返回。
		if (imageLoader != null) {
			return imageLoader;
		}
		// 初始化图片缓存对象
		if (bitmapCache == null) {
			// 5 * 1024 * 1024 = 5,242,880 bytes of bitmap memory cache, created at most once and
			// kept after the loader exists.
			bitmapCache = new BitmapImageCache(5 * 1024 * 1024);
		}
		// 初始化图片加载对象
		if (imageLoader == null) {
			// Needs requestQueue, so init must have run first; the loader is also given the app
			// resources and assets from the kept Context.
			imageLoader = new SelfImageLoader(requestQueue, bitmapCache,
					context.getResources(), context.getAssets());
		}

		return imageLoader;
	}

	/**
	 * Each of these three checks is a substring match on host, so the result follows from the
	 * manifest HOST value or the constructor's fallback.
	 */
	public boolean isTestServer() {
		return host.contains("192.168.200.22:8010");
	}

	public boolean isFormal() {
		return host.contains("appdealer.autodealer.example");
	}

	public boolean isFormalServer2() {
		return host.contains("203.0.113.217:8003");
	}

	/**
	 * getPublishCarURI 发布车辆如果用户填写，然后放入后台做发布。 Description: None
	 * 
	 * @param ucarId
	 * @param dvaId
	 * @param mbId
	 * @param mbName
	 * @return String
	 */
	public static final String getPublishCarURI(int ucarId, String dvaId,
			String mbId, String mbName) {

		// dvaId, mbId and mbName go in without URL encoding, so the signed query carries them
		// exactly as given; os is always 23. Because this method is static it goes through
		// instance, which needs init to have run.
		String path = "ucarid=" + ucarId + "&dvaid=" + dvaId + "&userid=" + mbId
				+ "&username=" + mbName + "&os=23";
		String result = instance.getRequestUrl(
				"http://192.168.200.22:8888/appdealer/PublishCar/", path);

		return result;
	}

	/**
	 * loadMarketCarDetailInfo 车辆详情 Description: None
	 * 
	 * @param dataHandler
	 * @param id
	 * @param state
	 * @return void
	 */
	public void loadMarketCarDetailInfo(IDataHandler dataHandler, int id,
			int state) {

		// The start code goes out before the request is queued; the outcome arrives later through
		// MarketCarDetailListener.
		dataHandler.loadData(DATA_MARKET_CAR_INFO_START);
		// The state argument is sent under the key "type".
		String params = "ucarid=" + id + "&type=" + state;
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ucarbasic/GetMarketInfoByUcar.api", params),
				new MarketCarDetailListener(this, dataHandler));
		// Marked force-update, unlike the lookup requests further down (deduction list, brands,
		// cities) that set a three-day cache expiry instead.
		strRequest.setForceUpdate(true);
		// Tagging with the handler lets cancelRequest(dataHandler) drop every pending request for
		// that screen at once; the same pattern is used throughout this class.
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * getcardetail 车辆详情 Description: None
	 * 
	 * @param dataHandler
	 * @param params
	 * @return void
	 */
	public void getcardetail(IDataHandler dataHandler, String params) {

		// No start code is sent here, and params are signed exactly as given, so the caller must
		// supply an already encoded query without a leading '&'.
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ucarbasic/getcardetail.api", params),
				new CarDetailListener(this, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);

	}

	/**
	 * 车辆发布接口
	 * 
	 * @param dataHandler
	 * @param params
	 */
	public void publishCar(IDataHandler dataHandler, Map<String, String> params) {

		// The address is signed with an empty query; the form fields travel in the multipart body
		// through params and are not part of the sign.
		MultiPartStringRequest multiPartRequest = createMultiPartRequest(
				getRequestUrl("ucarbasic/publish.api", ""), params,
				new PublishCarListener(this, dataHandler));
		// Both arguments to createMultiPartRequest are non-null here, so its null branch is not
		// reached. The request goes to an upload queue rather than requestQueue and has no tag, so
		// cancelRequest cannot cancel it.
		multiPartRequest.setForceUpdate(true);
		// 采用单独的volley queue
		HttpUtils.getInstance()
				.newUploadQueue(context)
				.add(multiPartRequest);
	}

	/**
	 * loadDeductionInfo 获取抵扣页面的价格信息 Description: None
	 * 
	 * @param dataHandler
	 * @return void
	 */
	public void loadDeductionInfo(IDataHandler dataHandler) {

		// Sends no start code, and the query carries only the fields that getRequestUrl always
		// adds.
		String params = "";
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ec/GetDeductionList.api", params),
				new DeductionListener(this, dataHandler));
		// Given a three-day cache expiry instead of force-update, so it may be answered from the
		// disk cache.
		strRequest.setCacheExpireTime(TimeUnit.DAYS, 3);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * loadRefreshInfo 获取刷新页面的价格信息 Description: None
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param type
	 * @param days
	 * @param refreshTime
	 * @return void
	 */
	public void loadRefreshInfo(IDataHandler dataHandler, int ucarId, int type, int days, String refreshTime) {

		// The start code is sent before anything is built, so the handler shows progress even if
		// building the request fails.
		dataHandler.loadData(DATA_LOAD_REFRESH_START);
		String params = "ucarid=" + ucarId + "&type=" + type;
		// -999 means "leave ReserveDays out". For example ucarId 5, type 2, days 7 and an empty
		// refreshTime give "ucarid=5&type=2&ReserveDays=7"; with days -999 the query is
		// "ucarid=5&type=2".
		if (days != -999) {
			params += "&ReserveDays=" + days;
		}
		if (!TextUtils.isEmpty(refreshTime)) {
			// Appended without URL encoding here, whereas getOrderRefreshModify encodes its times
			// string.
			params += "&Refreshtime=" + refreshTime;
		}
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ec/GetRefreshPayInfo.api", params),
				new RefreshInfoListener(this, dataHandler, type));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * updateRefreshState 设置刷新状态 Description: None
	 * 
	 * @param dataHandler
	 * @param success
	 * @param ucarId
	 * @param countId
	 * @param type
	 * @return void
	 */
	public void updateRefreshState(IDataHandler dataHandler, boolean success,
			int ucarId, String countId, int type) {

		// Passes the caller's success flag through, so the listener receives
		// DATA_UPDATE_MARKET_FINISH for true and DATA_CANCEL_MARKET_FINISH for false.
		requestEcOperation(dataHandler, "ec/SetRefresh.api", success, ucarId, countId, type);
	}

	/**
	 * loadMarkInfo 获取置顶页面的价格信息 Description: None
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param type
	 * @param topDays
	 *            附加在参数末尾
	 * @return void
	 */
	public void loadMarkInfo(IDataHandler dataHandler, int ucarId, int type, String topDays) {

		// Sends DATA_LOAD_REFRESH_START, the same start code that loadRefreshInfo uses.
		dataHandler.loadData(DATA_LOAD_REFRESH_START);
		String params = "ucarid=" + ucarId + "&type=" + type;
		if (!TextUtils.isEmpty(topDays)) {
			// topDays is appended as raw text, so it must bring its own leading '&' and encoding:
			// "&k=3" with ucarId 5 and type 1 gives "ucarid=5&type=1&k=3".
			params += topDays;
		}
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ec/GetSetTopPayInfo.api", params),
				new MarkInfoListener(this, dataHandler, type));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * SetTop 设置置顶状态 Description: None
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param countId
	 * @param type
	 * @return void
	 */
	public void SetTop(IDataHandler dataHandler, int ucarId, String countId, int type) {

		// Passes success true, so the listener is handed DATA_UPDATE_MARKET_FINISH (895).
		requestEcOperation(dataHandler, "ec/SetTop.api", true, ucarId, countId, type);
	}

	/**
	 * CancelAd 取消推广 Description: None
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param countId
	 * @param type
	 * @return void
	 */
	public void CancelAd(IDataHandler dataHandler, int ucarId, String countId, int type) {

		// Passes success false, so the listener is handed DATA_CANCEL_MARKET_FINISH (894) instead
		// of the update code.
		requestEcOperation(dataHandler, "ec/CancelAd.api", false, ucarId, countId, type);
	}

	/**
	 * SetMarket 设置推广 Description: None
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param countId
	 * @param type
	 * @return void
	 */
	public void SetMarket(IDataHandler dataHandler, int ucarId, String countId, int type) {

		// Same call as SetTop apart from the endpoint; the finish code is
		// DATA_UPDATE_MARKET_FINISH.
		requestEcOperation(dataHandler, "ec/SetMarket.api", true, ucarId, countId, type);
	}

	/**
	 * requestEcOperation 通用接口 Description: None
	 * 
	 * @param dataHandler
	 * @param path
	 * @param success
	 * @param ucarId
	 * @param countId
	 * @param type
	 * @return void
	 */
	private void requestEcOperation(IDataHandler dataHandler, String path,
			boolean success, int ucarId, String countId, int type) {

		// Every operation routed through here signals DATA_UPDATE_MARKET_START first, whichever
		// endpoint it calls.
		dataHandler.loadData(DATA_UPDATE_MARKET_START);
		// The finish code and an empty obj are fixed before the request exists and handed to
		// EcOperationListener, which is the only way the chosen code reaches it.
		Message msg = new Message();
		msg.what = success ? DATA_UPDATE_MARKET_FINISH
				: DATA_CANCEL_MARKET_FINISH;
		msg.obj = "";
		String params = "ucarid=" + ucarId;
		// -999 leaves type out; getOrderRefreshModify relies on this because it sends mode
		// instead.
		if (type != -999) {
			params += "&type=" + type;
		}
		// 在调用这个requestEcOperation 时，带入countId.
		if (!TextUtils.isEmpty(countId)) {
			// countId is appended verbatim, so it must start with '&'. For example
			// getOrderRefreshModify(h, 5, 2, -999, "08:00") builds the plan "&mode=2&Refreshtime="
			// plus the encoded time, and the query becomes "ucarid=5&mode=2&Refreshtime=…", sent
			// to ec/SetRefresh.api with finish code 895.
			params += countId;
		}

		StringRequest strRequest = new StringRequest(getRequestUrl(path, params),
				new EcOperationListener(this, dataHandler, msg));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * cancelRefresh 取消刷新方案
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param type
	 */
	public void cancelRefresh(IDataHandler dataHandler, int ucarId, int type) {
		// A null countId appends nothing, and because it goes through CancelAd the finish code is
		// DATA_CANCEL_MARKET_FINISH.
		CancelAd(dataHandler, ucarId, null, type);
	}

	/**
	 * getOrderRefreshModify 修改刷新方案的次数
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param count
	 */
	public void getOrderRefreshModify(IDataHandler dataHandler, int ucarId, int count) {
		// Uses mode 1 with count as the days value and no times; a count of -999 leaves
		// ReserveDays out altogether.
		getOrderRefreshModify(dataHandler, ucarId, 1, count, null);
	}

	/**
	 * getOrderRefreshModify 执行刷新方案：mode 1 按天（days），2 按次（times）
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param mode
	 * @param days
	 * @param times
	 */
	public void getOrderRefreshModify(IDataHandler dataHandler, int ucarId, int mode, int days, String times) {
		// Unlike loadRefreshInfo, the type is always left out here (-999 is passed below) and mode
		// is sent instead.
		String plan = "&mode=" + mode;
		if (days != -999) {
			plan += "&ReserveDays=" + days;
		}
		if (!TextUtils.isEmpty(times)) {
			// Only the times value is URL-encoded; days is a number and needs no encoding.
			plan += "&Refreshtime=" + UrlCodec.encode(times);
		}
		requestEcOperation(dataHandler, "ec/SetRefresh.api", true, ucarId, plan, -999);
	}

	/**
	 * UpdateUcarState Description: 更新车辆的状态
	 * 
	 * @param dataHandler
	 * @param ucarId
	 * @param url
	 * @param operateType
	 * @param userName
	 * @return void
	 */
	public void UpdateUcarState(IDataHandler dataHandler, int ucarId, String url, int operateType, String userName) {

		// The user name sent comes from BaseApplication, URL-encoded, and url is a path relative
		// to host, because it goes through getRequestUrl.
		String params = "UserName=" + UrlCodec.encode(BaseApplication.getUserName())
				+ "&VendorOperateType=" + operateType + "&UcarId=" + ucarId;
		StringRequest strRequest = new StringRequest(getRequestUrl(url, params),
				new UpdateUcarStateListener(this, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * GetPriceByCarIdAndCity Description: 获取车辆估价
	 * 
	 * @param dataHandler
	 * @param params
	 * @return void
	 */
	public void GetPriceByCarIdAndCity(IDataHandler dataHandler, String params) {

		// params are signed as given, so the caller builds and encodes the query.
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ucarbasic/GetPriceByCarIdAndCity.api", params),
				new PriceListener(this, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * loadDescript Description: 获取车源描述
	 * 
	 * @param dataHandler
	 * @return void
	 */
	public void loadDescript(IDataHandler dataHandler) {

		// DATA_LOAD_DESCRIPT_START is sent before the request; the query carries only the common
		// fields.
		dataHandler.loadData(DATA_LOAD_DESCRIPT_START);
		StringRequest strRequest = new StringRequest(
				getRequestUrl("ucarbasic/getdestpl.api", ""),
				new DescriptListener(this, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);

	}

	/**
	 * saveDescript Description: 保存描述的更改
	 * 
	 * @param dataHandler
	 * @param descript
	 * @return void
	 */
	public void saveDescript(IDataHandler dataHandler, String descript) {

		dataHandler.loadData(DATA_SAVE_DESCRIPT_START);
		// The description is URL-encoded for the address, while the listener also receives the raw
		// text.
		String params = "destpl=" + UrlCodec.encode(descript);
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ucarbasic/savedestpl.api", params),
				new SaveDescriptListener(this, dataHandler, descript));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);

	}

	/**
	 * loadMarketCars Description: None
	 * 
	 * @param dataHandler
	 * @param dataType
	 *            222 时从第一页加载
	 * @param pageIndex
	 * @param state
	 * @param order
	 * @return void
	 */
	public void loadMarketCars(IDataHandler dataHandler, int dataType,
			int pageIndex, int state, int order) {

		dataHandler.loadData(DATA_MARKET_CARS_START);
		// 222 always requests page 1; any other dataType uses pageIndex. For example dataType 222
		// with pageIndex 4 sends pageindex=1, and dataType 0 with pageIndex 4 sends pageindex=4.
		// The page size is fixed at 20, and state is sent as "type".
		String params = "type=" + state + "&order=" + order + "&pagesize="
				+ 20 + "&pageindex="
				+ (dataType == 222 ? 1 : pageIndex);
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"ucarbasic/GetCarListMarket.api", params),
				new MarketCarsListener(this, dataHandler, dataType));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);

	}

	/**
	 * loadMarketInfo Description: 获取会员资产信息
	 * 
	 * @param dataHandler
	 * @return void
	 */
	public void loadMarketInfo(IDataHandler dataHandler) {

		// Sends no start code; only MarketInfoListener reports the outcome.
		StringRequest strRequest = new StringRequest(getRequestUrl(
				"account/GetMemberAsset.api", ""),
				new MarketInfoListener(this, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * cancelRequest Description: None
	 * 
	 * @param tag
	 *            void
	 */
	public void cancelRequest(Object tag) {

		// Does nothing after exit, when the queue is null; otherwise every request whose tag
		// equals the given object is cancelled.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	/**
	 * handleUpdateResult Description: 处理更新的结果
	 * 
	 * @param dataHandler
	 * @param result
	 * @return void
	 */
	final void handleUpdateResult(IDataHandler dataHandler,
			TcUpdateResult result) {

		// A null result reports DATA_UPDATEINFO_ERROR with a localized message and returns, so
		// neither the time sync nor the login below runs.
		if (result == null) {
			// 版本信息查询失败
			dataHandler.loadData(DATA_UPDATEINFO_ERROR,
					context.getString(R.string.load_data_failed));
			return;
		} else {
			// Passes the server time to DateUtils, the same class getRequestUrl reads timestamps
			// from.
			DateUtils.SynchronizationTime(context, result.servertime);
		}
		// 最小版本号和最大版本号
		// 当前版本
		int currVer = BaseApplication.getVersionCode();
		// The minimum is checked first, so a build below it gets true even though it is also below
		// the maximum. For example with MinVer 12 and MaxVer 15, version 10 gets true, version 13
		// gets false, and version 15 skips both and goes on to login.
		if (currVer < result.MinVer) {
			dataHandler.loadData(DATA_UPDATEINFO_FINISH, result, true);
			return;
		} else if (currVer < result.MaxVer) {
			dataHandler.loadData(DATA_UPDATEINFO_FINISH, result, false);
			return;
		}
		// 无需更新,调用登录
		loadLoginInfo(dataHandler);
	}



	/************************************** 业务接口 **********************************************/

	/**
	 * 处理更新信息
	 * 
	 * @param dataHandler
	 *            数据回调接口
	 */
	public void handUpdateInfo(IDataHandler dataHandler) {
		// 正在加载
		dataHandler.loadData(DATA_UPDATEINFO_START,
				context.getString(R.string.page_load_login_info));
		// The listener receives this instance, so it can call back into package-private members
		// such as handleUpdateResult.
		StringRequest updateRequest = new StringRequest(getRequestUrl(APP_UPDATE, ""),
				new UpdateInfoListener(this, dataHandler));
		updateRequest.setForceUpdate(true);
		updateRequest.setTag(dataHandler);
		// 加入请求队列
		requestQueue.add(updateRequest);
	}

	/**
	 * 进入首页的登录接口,根据版本更新的结果进入首页前调用
	 * 
	 * @param dataHandler
	 */
	public void loadLoginInfo(IDataHandler dataHandler) {

		// The stored credentials come from the "user_config" preferences with empty defaults, so a
		// missing user still produces a request with empty values.
		String username = SpUtil.getString2(context,
				"user_config", "username", "");
		String pwd = SpUtil.getString2(context, "user_config",
				"password", "");
		String linkmanId = SpUtil.getString2(context, "user_config",
				"linkmanid", "");
		// The password is transformed by PasswordEncoder and then URL-encoded, so the query holds
		// an encoded form of the encoded value.
		String pwd_des = PasswordEncoder.encode(pwd);
		String params = "userName=" + UrlCodec.encode(username)
				+ "&password=" + UrlCodec.encode(pwd_des);
		if (!TextUtils.isEmpty(linkmanId)) {
			// linkmanid is added only when one is stored, and it is not URL-encoded.
			params += "&linkmanid=" + linkmanId;
		}
		StringRequest loginRequest = new StringRequest(getRequestUrl(loginUrl,
				params), new LoginListener(this, dataHandler));
		loginRequest.setForceUpdate(true);
		loginRequest.setTag(dataHandler);
		// 加入请求队列
		requestQueue.add(loginRequest);
	}

	/**
	 * 获取车辆数据
	 * 
	 * @param dataHandler
	 * @param dataType
	 *            刷新数据还是更多数据
	 * @param ucarstatus
	 *            车辆状态
	 * @param pageIndex
	 *            哪一页数据
	 */
	public void loadCarData(IDataHandler dataHandler, int dataType,
			int ucarstatus, int pageIndex, String other) {
		// 222 resets to page 1, as in loadMarketCars. dvaid comes from BaseApplication rather than
		// from an argument.
		String params = "dvaid=" + BaseApplication.getDvaid() + "&"
				+ "ucarstatus=" + ucarstatus + "&pagesize="
				+ 20 + "&pageindex="
				+ (dataType == 222 ? 1 : pageIndex);
		// other: the search's keyword (a car's name or a contact person's)
		if (!TextUtils.isEmpty(other)) {
			params += "&keyword=" + UrlCodec.encode(other);
		}
		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(getRequestUrl(
				myCarList, params), new CarDataListener(this, dataHandler,
				dataType));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * 获取代销车辆数据
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 * @param source
	 *            车辆来源 ,运营商ID 订单ID
	 * @param vendorOrderId
	 */
	public void loadVendorneedCarListData(IDataHandler dataHandler,
			int dataType, int pageIndex, int source, int vendorOrderId) {
		// pageIndex is sent as given; unlike loadCarData, dataType 222 does not reset it, and
		// dataType only reaches the listener.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex + "&source=" + source + "&orderid=" + vendorOrderId;
		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(getRequestUrl(
				vendorneed_getcarlist, params), new VendorneedCarListListener(
				this, dataHandler, dataType));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * 发布购买、出售车辆
	 * 
	 * @param dataHandler
	 *            数据回调接口
	 * @param which
	 *            哪一个请求 0 购买 其他 出售
	 */
	public void handlePublishBuySell(IDataHandler dataHandler, int which) {
		// 正在验证权限
		dataHandler.loadData(DATA_CAR_BUYSELL_START,
				context.getString(R.string.valid_competence_tip));

		StringRequest buySellRequest = null;
		// 0 selects the buy-permission check and any other value the sell check; both use the same
		// listener class, so its result handling cannot tell them apart except by the response.
		if (which == 0) {// 请求是否可以购买车辆
			buySellRequest = new StringRequest(getRequestUrl(
					IsCanPublishBuy, ""), new PublishBuySellListener(this,
					dataHandler));
		} else { // 请求是否可以可以出售车辆
			buySellRequest = new StringRequest(getRequestUrl(
					IsCanPublishSell, ""), new PublishBuySellListener(this,
					dataHandler));
		}
		buySellRequest.setForceUpdate(true);
		buySellRequest.setTag(dataHandler);
		// 加入请求队列
		requestQueue.add(buySellRequest);

	}

	/**
	 * 验证是否可以发布车辆
	 * 
	 * @param dataHandler
	 *            数据回调接口
	 */
	public void handlePublishCompetence(IDataHandler dataHandler) {
		// 正在验证权限
		dataHandler.loadData(DATA_CAR_COMPETENCE_START,
				context.getString(R.string.valid_competence_tip));
		StringRequest competenceRequest = new StringRequest(getRequestUrl(
				IsCanPublishCar, ""), new PublishCompetenceListener(this,
				dataHandler));
		competenceRequest.setForceUpdate(true);
		competenceRequest.setTag(dataHandler);
		// 加入请求队列
		requestQueue.add(competenceRequest);
	}

	/**
	 * delBuySell Description: 请求删除购买出售
	 * 
	 * @param dataHandler
	 * @param path
	 * @param ID
	 *            void
	 */
	public void delBuySellInfo(IDataHandler dataHandler, String path, String ID) {
		String params = "";
		if (path == buyinfoDel) {
			params = "bid=" + ID;
		} else {
			params = "sid=" + ID;
		}

		// The ID goes into the query and is also given to the listener.
		StringRequest delRequest = new StringRequest(
				this.getRequestUrl(path, params),
				new DelBuySellListener(this, dataHandler, ID));
		delRequest.setForceUpdate(true);
		delRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(delRequest);
	}

	/**
	 * addBuyOrSellOperation Description: 购买、出售信息操作
	 * 
	 * @param dataHandler
	 * @param which
	 *            0 购买 其他 出售
	 * @param params
	 *            void
	 */
	public void addBuyOrSellOperation(IDataHandler dataHandler, int which,
			String params) {

		StringRequest addOperation = null;
		// 0 posts to the buy operation endpoint and any other value to the sell one; params must
		// already be an encoded query.
		if (which == 0) {
			addOperation = new StringRequest(this.getRequestUrl(
					BuyInfo_operation, params), new BuySellOperationListener(
					this, dataHandler));
		} else {
			addOperation = new StringRequest(this.getRequestUrl(
					sellInfo_operation, params), new BuySellOperationListener(
					this, dataHandler));
		}
		addOperation.setForceUpdate(true);
		addOperation.setTag(dataHandler);
		// 请求队列
		requestQueue.add(addOperation);
	}

	/**
	 * loadForCarData Description: 约到车列表数据
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param path
	 * @param linkmamId
	 * @param pageIndex
	 *            void
	 */
	public void loadForCarData(IDataHandler dataHandler, int dataType,
			String path, String linkmamId, int pageIndex) {

		// The page size here is 30, not the 20 used elsewhere; linkmamId and the caller-supplied
		// path go in unencoded.
		String params = "cid=" + linkmamId + "&pagesize=" + 30
				+ "&pageindex=" + pageIndex;
		// 车辆列表请求
		StringRequest forCarRequest = new StringRequest(this.getRequestUrl(
				path, params),
				new ForCarDataListener(this, dataHandler, dataType));
		forCarRequest.setForceUpdate(true);
		forCarRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(forCarRequest);
	}

	/**
	 * loadMyForCarData Description: 我要约车列表数据
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param path
	 * @param pageIndex
	 *            void
	 */
	public void loadMyForCarData(IDataHandler dataHandler, int dataType,
			String path, int pageIndex) {

		// Same 30-item page as loadForCarData, and there is no page reset for 222.
		String params = "pagesize=" + 30 + "&pageindex="
				+ pageIndex;
		// 车辆列表请求
		StringRequest forCarRequest = new StringRequest(this.getRequestUrl(
				path, params), new MyForCarDataListener(this, dataHandler,
				dataType));
		forCarRequest.setForceUpdate(true);
		forCarRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(forCarRequest);
	}

	/**
	 * loadBusinessData Description: 请求商家列表
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param mbId
	 * @param serialId
	 * @param carId
	 * @param provinceId
	 * @param cityId
	 * @param state
	 * @param sjType
	 * @param type
	 * @param pageIndex
	 *            void
	 */
	public void loadBusinessData(IDataHandler dataHandler, int dataType,
			String mbId, String serialId, String carId, String provinceId,
			String cityId, int state, int sjType, int type, int pageIndex) {

		// The string arguments are inserted without encoding, and this endpoint takes capitalized
		// PageSize/PageIndex keys; 222 still resets the page to 1.
		String params = "mbID=" + mbId + "&serialId=" + serialId + "&carID="
				+ carId + "&provinceId=" + provinceId + "&cityId=" + cityId
				+ "&state=" + state + "&sjtype=" + sjType + "&type=" + type
				+ "&PageSize=" + 20 + "&PageIndex="
				+ (dataType == 222 ? 1 : pageIndex);

		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				GetBusinessList, params), new BusinessListListener(this,
				dataHandler, dataType));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * updateBusinessState Description: 批量修改商家状态
	 * 
	 * @param dataHandler
	 * @param id
	 * @param state
	 * @param sjType
	 * @param which
	 * @param tag
	 *            void
	 */
	public void updateBusinessState(IDataHandler dataHandler, String id,
			int state, int sjType, int which, String tag) {

		// state is sent as operateType and which as type. The tag string goes only to the
		// listener; the request's own tag is still the handler.
		String params = "id=" + id + "&operateType=" + state + "&sjtype="
				+ sjType + "&type=" + which;
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				UpdateBusinessState, params), new UpdateBusinessStateListener(
				this, tag, dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * loadCarsOrderData Description: 获取未处理的订单列表
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 *            void
	 */
	public void loadCarsOrderData(IDataHandler dataHandler, int dataType,
			int pageIndex) {

		// Always asks for state 0, and pageIndex is used as given.
		String params = "state=0&pagesize=" + 20 + "&pageindex="
				+ pageIndex;
		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				CarsOrder, params), new CarsOrderListener(this, dataHandler,
				dataType));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * confirmSoldInfo Description: 找到车
	 * 
	 * @param dataHandler
	 * @param ucarid
	 *            作为orderId提交
	 * @param orderId
	 *            作为ucarId提交
	 * @param price
	 *            void
	 */
	public void confirmSoldInfo(IDataHandler dataHandler, String ucarid,
			int orderId, String price) {

		// The format assigns by position, so ucarid "77", orderId 5 and price "9.8" give
		// "orderId=77&ucarId=5&price=9.8".
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				confirmsold,
				String.format("orderId=%s&ucarId=%s&price=%s", ucarid, orderId,
						price)), new ConfirmSoldListener(this, dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * loadVendorneedGetData Description: 获取约车信息
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadVendorneedGetData(IDataHandler dataHandler) {

		// Sends only the common fields that getRequestUrl adds.
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				vendorneed_get, ""), new VendorneedGetListener(this,
				dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * delVendorneedBookCar Description: 删除约车
	 * 
	 * @param dataHandler
	 * @param id
	 *            void
	 */
	public void delVendorneedBookCar(IDataHandler dataHandler, String id) {

		// id goes in unencoded.
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				vendorneed_del, "id=" + id), new DelVendorneedListener(this,
				dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * addCarfollow Description: 找到车 表示需求已满足
	 * 
	 * @param dataHandler
	 * @param params
	 *            void
	 */
	public void addCarfollow(IDataHandler dataHandler, String params) {

		// params are signed as given, so the caller builds and encodes the query.
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				carfollow_add, params),
				new CarfollowAddListener(this, dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * delCarfollow Description: 删除买车需求
	 * 
	 * @param dataHandler
	 * @param params
	 *            void
	 */
	public void delCarfollow(IDataHandler dataHandler, String params) {

		// As with addCarfollow, the query comes entirely from the caller.
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				carfollow_del, params), new DelCarfollowListener(this,
				dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * loadCarFollowData Description: 获取买车需求列表数据
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 *            void
	 */
	public void loadCarFollowData(IDataHandler dataHandler, int dataType,
			int pageIndex) {

		// pageIndex is used as given; dataType only reaches the listener.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex;
		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				carfollow, params), new CarFollowDataListener(this, dataHandler,
				dataType));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * addVendorneedBookCar Description: 约车已找到车确认
	 * 
	 * @param dataHandler
	 * @param params
	 *            void
	 */
	public void addVendorneedBookCar(IDataHandler dataHandler, String params) {

		// The caller's encoded query is signed unchanged.
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				vendorneed_bookcar, params), new BookCarListener(this,
				dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);
	}

	/**
	 * loadHotCarsGetData Description: 热门车型
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadHotCarsGetData(IDataHandler dataHandler, int type) {

		// BaseApplication.getTcAccountContent() is read twice and must not be null, so this call
		// only works once account data exists.
		String params = "pid=" + BaseApplication.getTcAccountContent().PvcId
				+ "&cid="
				+ BaseApplication.getTcAccountContent().CityId + "&type="
				+ type;
		// 车辆列表请求
		StringRequest carListRequest = new StringRequest(this.getRequestUrl(
				hotcars_get, params), new HotCarsListener(this, dataHandler));
		carListRequest.setForceUpdate(true);
		carListRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(carListRequest);

	}

	/**
	 * loadStatisticsBuyList Description: 获得买车列表
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 *            void
	 */
	public void loadStatisticsBuyList(IDataHandler dataHandler, int dataType,
			int pageIndex) {

		// The same paging pattern as the other lists: page size 20 and pageIndex as given.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex;
		// 请求列表
		StringRequest listRequest = new StringRequest(
				this.getRequestUrl(BuyRecord, params),
				new StatisticsBuyListener(this, dataHandler,
						dataType));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadSubscriberState Description: 获取订阅状态
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadSubscriberState(IDataHandler dataHandler) {

		// An empty query, so only the token, timestamp, equipment number and sign are sent.
		String params = "";
		// 请求列表
		StringRequest listRequest = new StringRequest(
				this.getRequestUrl(GetSubscriberState,
						params),
				new SubscriberStateListener(this, dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);

	}

	/**
	 * loadStatisticsConsumeList Description: 获得消费记录
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 * @param type
	 *            void
	 */
	public void loadStatisticsConsumeList(IDataHandler dataHandler,
			int dataType, int pageIndex, int type) {

		// type is added after the paging fields.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex + "&type=" + type;
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				ConsumeList, params), new StatisticsConsumeListener(this,
				dataHandler, dataType));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadBusinessVisitLog Description: 商家到访情况
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadBusinessVisitLog(IDataHandler dataHandler) {

		// The search time is read from the "business_info" preference with an empty default and
		// URL-encoded, so a missing value sends an empty SearchTime.
		String params = "SearchTime="
				+ UrlCodec.encode(SpUtil.getString2(context.getApplicationContext(),
						"user_config", "business_info", ""));
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				GetVisitLogCount, params), new BusinessVisitLogListener(this,
				dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * getStatistics Description: 统计信息
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void getStatistics(IDataHandler dataHandler) {

		// The only field is dvaid from BaseApplication.
		String params = "dvaid=" + BaseApplication.getDvaid();
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				countUrl, params), new StatisticsListener(this, dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * getSellCarsUrl Description: 返回 sellcars.html 页面地址

	 * @return String
	 */
	public String getSellCarsUrl() {

		// replaceAll takes a regular expression, but "/maichetong/" has no special characters, so
		// it matches literally and removes every occurrence. For example a host of
		// "h/app/maichetong/" gives "h/app/sellcars.html"; a host without that segment keeps its
		// trailing slash, so the result would contain "//".
		String sellCarUrl = "/sellcars.html";
		String sellCarsUrl = host.replaceAll("/maichetong/", "");
		return sellCarsUrl + sellCarUrl;
	}

	/**
	 * getCarDetailUrl 车源详情页面地址
	 * 
	 * @return String
	 */
	public String getCarDetailUrl() {
		// Same derivation as getSellCarsUrl with a different page name.
		String carDetailUrl = "/cardetail.html";
		String sellCarsUrl = host.replaceAll("/maichetong/", "");
		return sellCarsUrl + carDetailUrl;
	}

	/**
	 * getMemberUrl Description: 返回 member.html 页面地址

	 * @return String
	 */
	public String getMemberUrl() {

		// Same derivation as getSellCarsUrl, ending in the member page.
		String memberUrl = "/member.html";
		String sellCarsUrl = host.replaceAll("/maichetong/", "");
		return sellCarsUrl + memberUrl;
	}

	/**
	 * Marks one visit entry; the visit id is sent unencoded as "visitid".
	 */
	public void UpdateVisitedStatus(IDataHandler dataHandler, String id) {

		String params = "visitid=" + id;
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				UpdateVisitedStatus, params), new VisitedStatusListener(this,
				dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * GetIMUserList Description: 获取IM用户信息
	 * 
	 * @param dataHandler
	 * @param userIds
	 */
	public void GetIMUserList(IDataHandler dataHandler, String userIds) {

		// userIds is inserted as given, so any separators or special characters must already be
		// encoded.
		String params = "userIds=" + userIds;
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				GetIMUserList, params), new IMUserListListener(this,
				dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadNewsList Description: 新闻消息
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadNewsList(IDataHandler dataHandler, int dataType,
			int pageIndex) {

		// Paging as in the other lists; dataType only reaches NewsListListener.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex;
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				GetNewsList, params), new NewsListListener(this, dataHandler,
				dataType));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadVisitLogList Description: 查询商家到访情况
	 * 
	 * @param dataHandler
	 * @param dataType
	 * @param pageIndex
	 *            void
	 */
	public void loadVisitLogList(IDataHandler dataHandler, int dataType,
			int pageIndex) {

		// Same paging pattern, sent to the visit-log list endpoint.
		String params = "pagesize=" + 20 + "&pageindex="
				+ pageIndex;
		// 请求列表
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				GetVisitLogList, params), new VisitLogListListener(this,
				dataHandler, dataType));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadLinkMan Description: 获取联系人数据
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadLinkMan(IDataHandler dataHandler) {

		// An empty query; only the common signed fields are sent.
		String params = "";
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				getLinkMan, params), new LinkManListener(this, dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * loadCarConfig Description: 车辆参数配置
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void loadCarConfig(IDataHandler dataHandler, String carId) {

		// carId goes in unencoded.
		String params = "carid=" + carId;
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				ctconfig, params), new CarConfigListener(this, dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * updateLinkMan Description: 修改联系人信息
	 * 
	 * @param dataHandler
	 *            void
	 */
	public void updateLinkMan(IDataHandler dataHandler, String dvaLinkId,
			String name, String phone, String wechat) {

		// The progress message is sent before the request is built. Name and WeChat code are
		// URL-encoded, while the link id and phone are inserted as given.
		dataHandler.loadData(DATA_UPDATE_LINKMAN_START,
				context.getString(R.string.progressing));
		String params = "UserName="
				+ UrlCodec.encode(BaseApplication.getUserName()) + "&DVLId="
				+ dvaLinkId + "&LinkmanName=" + UrlCodec.encode(name) + "&LinkmanMobile="
				+ phone + "&WebChatCode=" + UrlCodec.encode(wechat);
		StringRequest listRequest = new StringRequest(this.getRequestUrl(
				editLinkMan, params), new UpdateLinkManListener(this,
				dataHandler));
		listRequest.setForceUpdate(true);
		listRequest.setTag(dataHandler);
		// 请求队列
		requestQueue.add(listRequest);
	}

	/**
	 * updateDeviceIMInfo Description: 获取IM token
	 * 
	 * @param dataHandler
	 * @param dealerId
	 * @param userId
	 *            void
	 */
	public void updateDeviceIMInfo(IDataHandler dataHandler, String dealerId,
			String userId) {

		// Only the user id is sent; dealerId and userId are both handed to DeviceIMListener.
		String params = "linkmanid=" + userId;
		StringRequest strRequest = new StringRequest(getRequestUrl(DeviceIM,
				params), new DeviceIMListener(this, dataHandler, dealerId,
				userId));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * executeAuthLogin Description: 执行授权登录
	 * 
	 * @param dataHandler
	 * @param url
	 * @param params
	 *            void
	 */
	public void executeAuthLogin(IDataHandler dataHandler, String url,
			String params) {

		// Unlike the other methods, url is used as given and not passed through getRequestUrl, so
		// no token, timestamp or sign is added; params go to AuthLoginRequest along with method
		// code 1.
		dataHandler.loadData(DATA_AUTHLOGIN_START, "正在授权...");

		// 1: POST
		StringRequest strRequest = new AuthLoginRequest(
				this, 1, url, new AuthLoginListener(this,
						dataHandler), params);
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);
	}

	/**
	 * updateAdInfo Description: 更新广告信息

	 * @param id
	 * @param dataHandler
	 *            void
	 */
	public void updateAdInfo(int id, IDataHandler dataHandler) {

		// The ad id is not sent to the server; it is only handed to AdInfoListener.
		String params = "";
		StringRequest strRequest = new StringRequest(getRequestUrl(ADURL,
				params), new AdInfoListener(this, id, dataHandler));
		strRequest.setForceUpdate(true);
		strRequest.setTag(dataHandler);
		requestQueue.add(strRequest);

	}

	/**
	 * Bypasses getRequestUrl: the request goes to carType, which the manifest can override, with
	 * its own sign built from the api name, the id and a fixed suffix distinct from secretKey, and
	 * no token or timestamp.
	 */
	public void getBrandSeriesModel(IDataHandler dataHandler, String where,
			String id) {

		String param = null;
		String sign = null;
		// Three modes: brands take no id, series take a brand id (bsid), and models take a series
		// id (sid). The id appears both in the query and in the hashed text, so the two must match
		// exactly.
		if (where == "loading_brand") {
			param = "?apiname=getb";
			sign = Md5Util.md5HexUpper("getb" + "YOUR_CARTYPE_SIGN_KEY");
		} else if (where == "loading_cars") {
			param = "?apiname=gets&bsid=" + id;
			sign = Md5Util.md5HexUpper("gets" + id + "YOUR_CARTYPE_SIGN_KEY");
		} else if (where == "loading_models") {
			param = "?apiname=getc&sid=" + id;
			sign = Md5Util.md5HexUpper("getc" + id + "YOUR_CARTYPE_SIGN_KEY");
		}

		// param already starts with '?', so the sign is joined with '&'.
		String url = carType + param + "&sign=" + sign;
		if (DebugUtils.getInstance().isDebug()) {
			Log.e("DataUtils", url);
		}

		StringRequest comRequest = new StringRequest(url, new BrandSeriesListener(
				this, dataHandler, where));
		// Given a three-day cache expiry rather than force-update, since the brand, series and
		// model lists are lookup data.
		comRequest.setCacheExpireTime(TimeUnit.DAYS, 3);
		comRequest.setTag(dataHandler);
		requestQueue.add(comRequest);
	}

	/**
	 * getAllCity Description: 获得所有城市

	 * @param dataHandler
	 *            void
	 */
	public void getAllCity(IDataHandler dataHandler) {

		// 传递更多参数
		String param = "";
		// Goes through getRequestUrl with an empty query, so the common signed fields are the only
		// parameters.
		StringRequest comRequest = new StringRequest(getRequestUrl(allCity,
				param), new AllCityListener(this, dataHandler));
		// The same three-day expiry as the brand lookups; the listener receives the handler to
		// deliver the city list.
		comRequest.setCacheExpireTime(TimeUnit.DAYS, 3);
		comRequest.setTag(dataHandler);
		requestQueue.add(comRequest);
	}

}
