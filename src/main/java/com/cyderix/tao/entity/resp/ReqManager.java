/*
 * Builds and sends the app's server requests from one shared instance. Most public methods follow
 * the same steps. They get a fresh ApiRequest from getVolleyReqParam, which carries the current
 * token, timestamp, equipment number and version. They then set a method code, a relative endpoint
 * path, the class the reply is parsed into and a ContentValues set of fields, and call execute
 * with the kept context and the caller's callback. Before each request is built, initBaseVariable
 * reloads the credentials from the "user_config" store if any of the token, equipment number or
 * version is empty. A caller can also set them directly through updateReqParams. An instance must
 * exist before any request; getInstance creates one with the application object when init was
 * never called.
 */
package com.cyderix.tao.entity.resp;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.cyderix.commonlib.net.ApiRequest;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.net.RequestBuilder;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.util.PasswordEncoder;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.commonlib.util.UrlCodec;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityLoginInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps a single instance in mInstance. Every request method reads the same context and credential
 * fields declared below, so a change to them affects all requests built afterwards.
 */
public class ReqManager {

	/**
	 * Page size for paged lists, sent as text. A few methods below put the literal "20" or "10"
	 * instead, so changing this constant does not change those requests.
	 */
	private static final String KEY_PAGE_SIZE = "20";
	/**
	 * Used only by reqPublishCar, as the value of the "Android" field.
	 */
	private static final String DEVICE_TYPE = "23";
	/**
	 * Created once by init. It stays null until init or getInstance runs.
	 */
	private static ReqManager mInstance;
	/**
	 * Context from the first init call that creates the instance. It is used for every execute and
	 * every preferences read, and later init calls do not replace it.
	 */
	private Context ctx;
	/**
	 * Copied into every new ApiRequest together with the three fields below. Only updateReqParams
	 * and initBaseVariable change these fields. A request already built keeps the values it was
	 * built with, because the constructor receives them at build time.
	 */
	private String token;
	/**
	 * Zero until set. A reload takes the stored "synchronizationTime" and falls back to 0 when
	 * nothing is stored.
	 */
	private long timestamp;
	private String equipmentNumber;
	/**
	 * Read from the application object by updateReqParams, or from the stored "versionName" on
	 * reload.
	 */
	private String version;


	/**
	 * Sets three credentials and takes the version name from the application object. If all three
	 * strings checked by initBaseVariable end up non-empty, later requests use these values as
	 * they are. If any of them is empty, for example an empty equipment number, the next request
	 * reloads all four values from preferences, and the timestamp passed here is lost.
	 */
	public void updateReqParams(String token, long timestamp, String equipmentNumber) {
		this.token = token;
		this.timestamp = timestamp;
		this.equipmentNumber = equipmentNumber;
		this.version = CydeRixApplicationLike.getInstance().getVersionName();

	}

	/**
	 * Returns the field as it stands at the moment. It can be null before any update or request
	 * has filled it.
	 */
	public String getEquipmentNumber() {
		return equipmentNumber;
	}

	/**
	 * Private, so instances come only from init.
	 */
	private ReqManager(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Returns true when an instance already exists or has just been made, and false only if
	 * construction threw. A second call with a different context keeps the first instance and its
	 * context.
	 */
	public synchronized static boolean init(Context ctx) {
		boolean b = true;
		if (mInstance == null) {
			try {
				mInstance = new ReqManager(ctx);
			} catch (Exception e) {
				b = false;
			}
		}
		return b;
	}

	/**
	 * Initializes lazily with the application object when nothing has called init yet. Both static
	 * methods lock on the class, and init is re-entered under the lock this method already holds.
	 * The result is null only if init failed.
	 */
	public synchronized static ReqManager getInstance() {
		if (mInstance == null) {
			init(CydeRixApplicationLike.getInstance().getApplication());
		}
		return mInstance;
	}

	public void reqGetADInfo(HttpClient.Callback<RespGetAD> callback) {
		// Takes the usual path: fresh request, method code 0, relative path, reply class, execute.
		// No ContentValues set is attached here.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ad/get.api");
		param.setEntityClass(RespGetAD.class);
		param.execute(ctx, callback);
	}

	public void reqGetAppInfo(HttpClient.Callback<RespGetAppInfo> callback) {
		// Sends no fields. The reply is parsed into RespGetAppInfo.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("version/get.api");
		param.setEntityClass(RespGetAppInfo.class);
		param.execute(ctx, callback);
	}

	/**
	 * 登录接口
	 *
	 * @param callback
	 */
	public void reqGetLoginInfo(HttpClient.Callback<RespGetLoginInfo> callback) {
		// Uses method code 1, while most requests in this class use 0.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("account/Login.api");
		param.setEntityClass(RespGetLoginInfo.class);
		ContentValues values = new ContentValues();
		// The login values come from the "user_config" store, not from parameters. A missing value
		// reads back as an empty string.
		String sysName = SpUtil.getString2(ctx, "user_config", "username", "");
		String pwd = SpUtil.getString2(ctx, "user_config", "password", "");
		String linkmanId = SpUtil.getString2(ctx,"user_config","linkmanid","");
		// The stored password is passed through PasswordEncoder first, and its result is
		// URL-encoded further down. The user name is URL-encoded once, and linkmanid is sent as
		// stored.
		String encodePwd = PasswordEncoder.encode(pwd);
		// Empty values are left out of the set rather than sent blank. With nothing stored, the
		// request goes out with no login fields at all.
		if (!TextUtils.isEmpty(sysName)) {
			values.put("userName", UrlCodec.encode(sysName));
		}
		if (!TextUtils.isEmpty(encodePwd)) {
			values.put("password", UrlCodec.encode(encodePwd));
		}
		if (!TextUtils.isEmpty(linkmanId)){
			values.put("linkmanid",linkmanId);
		}
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**
	 * 店铺版本获取联系人列表
	 * @param callback
	 */
	public void reqGetLinkMan2(HttpClient.Callback<RespGetLinkMan> callback){
		// Differs from reqGetLinkMan only in the path. Both pass a five-minute expiry and parse
		// into RespGetLinkMan.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/LinkmanList.api");
		param.setEntityClass(RespGetLinkMan.class);
		// Hands ApiRequest a five-minute expiry for this list.
		param.setExpireAfter(TimeUnit.MINUTES, 5);
		param.execute(ctx, callback);
	}

	public void reqGetLinkMan(HttpClient.Callback<RespGetLinkMan> callback) {
		// Same fields, expiry and reply class as reqGetLinkMan2, sent to a different path.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("linkman/getlist.api");
		param.setEntityClass(RespGetLinkMan.class);
		param.setExpireAfter(TimeUnit.MINUTES, 5);
		param.execute(ctx, callback);
	}


	/**获取对应时间点的问题车源 数量
	 *
	 * @param yearAndMonthLastDay
	 * @param callback
	 */
	public void reqProblemCount(String yearAndMonthLastDay, HttpClient.Callback<RespGetProblemCount> callback){
		// The caller's string is sent unchanged under "problomtime"; its format is not checked
		// here.
		ApiRequest request=getVolleyReqParam();
		request.setMethod(0);
		request.setUrl("ucarbasic/GetProbromCount.api");
		request.setEntityClass(RespGetProblemCount.class);

		ContentValues param=new ContentValues();
		param.put("problomtime",yearAndMonthLastDay);

		request.setParams(param);

		request.execute(ctx,callback);
	}

	/**车源关注 详情
	 *
	 * @param ucarid
	 * @param type
	 * @param fromSource
	 * @param infoType
	 * @param callback
	 */
	public void reqGetAddCarFollow(String ucarid, String type, int fromSource, int infoType, HttpClient.Callback<RespGetConfirmResult> callback){
		// fromSource goes out under "sourceid" and infoType under "infoType", both stored as
		// Integers in the set, while ucarid and type stay Strings.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("carfollow/add.api");
		param.setEntityClass(RespGetConfirmResult.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarid);
		values.put("type",type);
		values.put("sourceid",fromSource);
		values.put("infoType",infoType);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	public void reqGetCarOrderList(int pageIndex,HttpClient.Callback<RespGetCarOrderList> callback){
		// Always requests state "0" with the shared page size, so only the page index varies
		// between calls.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarsOrder/getlist30.api");
		param.setEntityClass(RespGetCarOrderList.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		values.put("state","0");
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**根据 卖车通账号Id 获取 其 门店二维码
	 *
	 * @param callback
	 */
	public void reqGetStoreQRCode(HttpClient.Callback<RespGetStoreQRCode> callback){
		// Attaches an empty field set rather than none.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/storeqrcode.api");
		param.setEntityClass(RespGetStoreQRCode.class);
		ContentValues values = new ContentValues();
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**确认卖出车源 完成卖车订单
	 *
	 * @param orderId
	 * @param ucarId
	 * @param price
	 * @param callback
	 */
	public void reqGetConfirmSold(String orderId,String ucarId,String price,HttpClient.Callback<RespGetConfirmResult> callback){
		// All three values are sent as the given strings; the price is not parsed or checked here.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarsOrder/confirmsold.api");
		param.setEntityClass(RespGetConfirmResult.class);
		ContentValues values = new ContentValues();
		values.put("orderId",orderId);
		values.put("ucarId",ucarId);
		values.put("price",price);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**获取我的资产
	 *
	 * @param callback
	 */
	public void reqGetMemberAsset(HttpClient.Callback<RespGetMemberAsset> callback){
		// Sends no fields. The reply is parsed into RespGetMemberAsset.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("account/GetMemberAssetNew.api");
		param.setEntityClass(RespGetMemberAsset.class);
		param.execute(ctx,callback);
	}

	/**账户 详情记录
	 *
	 * @param url
	 * @param pageIndex
	 * @param type
	 * @param callback
	 */
	public void reqGetAssetRecord(String url,int pageIndex,int type,HttpClient.Callback<RespGetAssetRecord> callback){
		// The endpoint path comes from the caller, so one method serves several record lists that
		// share the RespGetAssetRecord reply. The page size is fixed, and type is stored as an
		// Integer.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl(url);
		param.setEntityClass(RespGetAssetRecord.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		values.put("type",type);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**老卖车通 搜索功能
	 *
	 * @param pageIndex
	 * @param keyword
	 * @param callback
	 */
	public void reqGetSearchCarList(int pageIndex,String keyword,HttpClient.Callback<RespGetSearchCarList> callback){
		// The keyword is URL-encoded before it is stored under "carName". Most other text fields
		// in this class are put without encoding.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/SearchCar.api");
		param.setEntityClass(RespGetSearchCarList.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		values.put("carName", UrlCodec.encode(keyword));
		param.setParams(values);
		param.execute(ctx,callback);
	}


	/**获取分享车源时的 模板列表
	 *
	 * @param ucarid
	 * @param linkmanid
	 * @param callback
	 */
	public void reqGetShareStyleList(String ucarid,String linkmanid,HttpClient.Callback<RespGetShareStyleList> callback){
		// The path is not set here; the branches below set it after the reply class, which is the
		// same for all three cases.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setEntityClass(RespGetShareStyleList.class);
		ContentValues values = new ContentValues();

		//ucarid 不为空,获取车源分享模板
		if (!TextUtils.isEmpty(ucarid)){
			values.put("ucarid",ucarid);
			param.setUrl("share/cartemplate.api");
		}
		//否则 linkmanid 不为空 获取单个标签名模板
		else if (!TextUtils.isEmpty(linkmanid)){
			values.put("linkmanid",linkmanid);
			param.setUrl("share/linkmantemplate.api");
		}
		//否则 linkmanid 为空 获取店铺模板
		else {
			param.setUrl("share/storetemplate.api");
		}
		param.setParams(values);
		param.execute(ctx,callback);
	}


	/**老卖车通 搜索框中 按品牌类型进行车源筛选
	 *
	 * @param pageIndex
	 * @param brandId
	 * @param serieId
	 * @param dniid
	 * @param callback
	 */
	public void reqGetOnSaleCarList2(int pageIndex, String brandId, String serieId, String dniid, HttpClient.Callback<RespGetCarSelectList> callback){
		ApiRequest request=getVolleyReqParam();
		// Paged filter request that uses the shared page size.
		request.setMethod(0);
		request.setUrl("share/carlist.api");
		request.setEntityClass(RespGetCarSelectList.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		// A filter left empty or null is sent as "0", so all three keys are always present. For
		// brandId "12" with the other two null, the request carries brandid "12", serieid "0" and
		// dniid "0".
		values.put("dniid",TextUtils.isEmpty(dniid)?"0":dniid) ;
		values.put("brandid",TextUtils.isEmpty(brandId)?"0":brandId);
		values.put("serieid",TextUtils.isEmpty(serieId)?"0":serieId);
		request.setParams(values);
		request.execute(ctx,callback);
	}


	/**获取app  活动条
	 *
	 * @param callback
	 */
	public void reqGetActBanner(HttpClient.Callback<RespGetSharead> callback){
		// Sends an empty set to the banner path.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/getsharead.api");
		param.setEntityClass(RespGetSharead.class);
		param.setParams(new ContentValues());
		param.execute(ctx,callback);
	}

	/**新闻(活动)列表
	 *
	 * @param pageIndex
	 * @param callback
	 */
	public void reqGetNewsList(int pageIndex, HttpClient.Callback<RespGetNewsList> callback){
		// Paged with the shared page size; pageIndex is stored as an Integer.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/getnewslist.api");
		param.setEntityClass(RespGetNewsList.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**删除活动
	 *
	 * @param dniid
	 * @param callback
	 */
	public void reqDeleteNews(String dniid, HttpClient.Callback<EntityBase> callback){
		// Method code 1 with dniid as the only field.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("share/newsdelete.api");
		param.setEntityClass(RespGetNewsList.class);
		ContentValues values = new ContentValues();
		values.put("dniid",dniid);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**新建与修改 活动
	 *
	 * @param activity
	 * @param callback
	 */
	public void reqGetNewsOperate(EntityActivity activity, HttpClient.Callback<RespGetNewsOperate> callback){
		// Method code 1; the fields come from the activity entity.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("share/newsoperate.api");
		param.setEntityClass(RespGetNewsOperate.class);
		ContentValues values = new ContentValues();
		// With a null activity, an empty set is still attached and the request still executes.
		if (activity!=null){
			values.put("dniid",activity.getDniid());
			values.put("Title",activity.getTitle());
			values.put("Content",activity.getContent());
			values.put("StartTime",activity.getStarttime());
			values.put("EndTime",activity.getEndtime());
		}
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**活动详情 中 获取活动所属车源列表
	 *
	 * @param pageIndex
	 * @param dniid
	 * @param callback
	 */
	public void reqGetNewsCarsList(int pageIndex, String dniid, HttpClient.Callback<RespGetCarSelectList> callback){
		// dniid is sent with the shared page size and the caller's page index.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/getnewscarslist.api");
		param.setEntityClass(RespGetCarSelectList.class);
		ContentValues values = new ContentValues();
		values.put("dniid",dniid);
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**活动详情 列表中 移除车源
	 *
	 * @param type
	 * @param dniid
	 * @param ucarids
	 * @param callback
	 */
	public void reqGetNewsEditCars(String type, String dniid, String ucarids, HttpClient.Callback<EntityBase> callback){
		// Method code 1. type, dniid and ucarids are passed through unchanged; ucarids is a single
		// string, so the caller does any joining of several ids.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("share/newseditucars.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("type",type);
		values.put("dniid",dniid);
		values.put("ucarids",ucarids);
		param.setParams(values);
		param.execute(ctx,callback);

	}

	/**获取 车源详情
	 *
	 * @param ucarid
	 * @param callback
	 */
	public void reqGetOnSaleCardetail(String ucarid, HttpClient.Callback<RespGetOnSaleCarDetail> callback){
		// Sends only ucarid and parses the reply into RespGetOnSaleCarDetail.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ec/getonsalecardetail.api");
		param.setEntityClass(RespGetOnSaleCarDetail.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarid);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**获取 只读车源详情
	 *
	 * @param ucarid
	 * @param callback
	 */
	public void reqGetReadOnlyCarDetail(String ucarid, HttpClient.Callback<RespGetCarDetail> callback){
		// Same single ucarid field as reqGetOnSaleCardetail, but a different path and the
		// RespGetCarDetail reply.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/getcarreadonlydetail.api");
		param.setEntityClass(RespGetCarDetail.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarid);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**获取车源浏览数统计
	 *
	 * @param ucarid
	 * @param callback
	 */
	public void reqGetCarBrowseStatistics(String ucarid, HttpClient.Callback<RespGetCarBrowseStatistics> callback){
		// Sends only ucarid for the view statistics.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/viewstatistics.api");
		param.setEntityClass(RespGetCarBrowseStatistics.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarid);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**
	 * pageIndex is turned into text here, while ucarstatus and onSaleType are stored as Integers,
	 * so the set mixes value types.
	 */
	public void reqGetCarListNew(int ucarstatus, int onSaleType, int pageIndex, HttpClient.Callback<RespGetCarListNew> callback){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/getcarlistnew.api");
		param.setEntityClass(RespGetCarListNew.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex+"");
		values.put("ucarstatus",ucarstatus);
		values.put("onsaletype",onSaleType);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**最新版我的车源列表
	 *
	 * @param sourcetype
	 * @param order
	 * @param dviaid
	 * @param status
	 * @param pageIndex
	 * @param callback
	 */
	public void reqOnSaleCarList(String sourcetype, String order, String dviaid, String status,int pageIndex, HttpClient.Callback<RespGetCarListNew> callback){
		// pageIndex is sent as text. Arguments map to keys by position: dviaid is sent as "mbrand"
		// and status as "brand".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/GetOnsaleCarList.api");
		param.setEntityClass(RespGetCarListNew.class);
		ContentValues values = new ContentValues();
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex+"");
		values.put("sourcetype",sourcetype);
		values.put("order",order);
		values.put("mbrand",dviaid);
		values.put("brand",status);
		param.setParams(values);
		param.execute(ctx,callback);

	}


	/**获取全城市
	 *
	 * @param callback
	 */
	public void reqGetCity(HttpClient.Callback<RespGetAllCityList> callback){
		// Empty set plus a three-day expiry. The master brand, car basics, serial and province
		// lists below use the same expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("city/getall.api");
		param.setEntityClass(RespGetAllCityList.class);
		param.setParams(new ContentValues());
		param.setExpireAfter(TimeUnit.DAYS,3);
		param.execute(ctx,callback);
	}

	public void reqGetMasterBrandList2(HttpClient.Callback<RespGetMasterBrandList2> callback){
		// Unlike reqGetMasterBrandList, this sets no field set and no expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/brands.api");
		param.setEntityClass(RespGetMasterBrandList2.class);
		param.execute(ctx,callback);
	}

	public void reqGetMasterBrandList(HttpClient.Callback<RespGetMasterBrandList> callback){
		// Empty set with a three-day expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarBrand/GetMasterBrandList.api");
		param.setEntityClass(RespGetMasterBrandList.class);
		param.setParams(new ContentValues());
		param.setExpireAfter(TimeUnit.DAYS,3);
		param.execute(ctx,callback);
	}

	public void reqGetCarBasicsList(String csId, HttpClient.Callback<RespGetCarBasicsList> callback){
		// csId goes out unchanged as "csid", with a three-day expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarBrand/GetCarBasicsList.api");
		param.setEntityClass(RespGetCarBasicsList.class);
		ContentValues values = new ContentValues();
		values.put("csid",csId);
		param.setParams(values);
		param.setExpireAfter(TimeUnit.DAYS,3);
		param.execute(ctx,callback);
	}

	public void reqGetSerialListByBrandId(String brandId, HttpClient.Callback<RespGetSerialListByBrandId> callback){
		// The brand id goes out as "bsid", with a three-day expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarBrand/GetSerialListByBrandId.api");
		param.setEntityClass(RespGetSerialListByBrandId.class);
		ContentValues values = new ContentValues();
		values.put("bsid",brandId);
		param.setParams(values);
		param.setExpireAfter(TimeUnit.DAYS,3);
		param.execute(ctx,callback);
	}


	/**获取经纪人访问记录 数量
	 *
	 * @param callback
	 */
	public void reqGetVisitLogCount(HttpClient.Callback<RespGetVisitLogCount> callback){
		// Sends one field read from stored state.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("im/OnlyGetVisitLogCount.api");
		param.setEntityClass(RespGetVisitLogCount.class);
		ContentValues values = new ContentValues();
		// SearchTime is read from the stored "visitlog_time" at call time. It is sent even when
		// empty, since the fallback is an empty string.
		values.put("SearchTime", SpUtil.getString2(ctx,"user_config","visitlog_time",""));
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**
	 * The int argument goes out under "linkmanid".
	 */
	public void reqGetIMRongToken(int dviaid ,HttpClient.Callback<RespGetIMToken> callback) {
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("account/gettokenim.api");
		param.setEntityClass(RespGetIMToken.class);
		ContentValues values = new ContentValues();
		values.put("linkmanid",dviaid);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**图片上传的地址
	 *
	 * @return
	 */
	public String getReqlUploadPic() {
		// Builds a request only to read its full URL. It is never executed, so no network call
		// happens here. Building it still runs initBaseVariable, which may reload the credentials
		// and reset the login info on the application object.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ucarbasic/uploadpic.api");
		return param.getFullUrl();
	}
	/**专辑图片上传的地址
	 *
	 * @return
	 */
	public String getAlbumReqUploadPic() {
		// Same approach as getReqlUploadPic, for the album upload path: the URL is returned and
		// nothing is sent.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("Album/UploadAlbumPic.api");
		return param.getFullUrl();
	}
	
	/**
	 * 修改车源状态
	 *
	 * @param ucarstate 1-经销商上架,2-经销商下架,3-卖家上架,4-卖家下架,5-卖家删除,6-经销商删除,7-发布,8-撤回,9-重新发布
	 * @param ucarId    车源Id
	 */
	public void reqUpdateUcarState(final int ucarstate, String ucarId, HttpClient.Callback<RespGetConfirmResult> callback) {
		// ucarstate is turned into text for "vendoroperatetype"; the javadoc lists its values.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/updateucarstate.api");
		param.setEntityClass(RespGetConfirmResult.class);
		ContentValues values = new ContentValues();
		EntityLoginInfo infoLogin = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
		// The account and user ids are added only when the login info and both of its nested parts
		// exist. If any of them is null, the request still goes out with just the state and the
		// car id.
		if(infoLogin!=null&&infoLogin.getAccountContent()!=null&&infoLogin.getUserContent()!=null){
			values.put("dvaid", infoLogin.getAccountContent().getDVAId());
			values.put("userid", infoLogin.getUserContent().getUserId());
		}
		values.put("vendoroperatetype",""+ucarstate);
		values.put("ucarid", ucarId);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	public void reqModifyPrice(String ucarId, String price, HttpClient.Callback<EntityBase> callback) {
		// Sends the car id and the new price, both unchanged, under "ucarid" and "carprice".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/modifyprice.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("ucarid", ucarId);
		values.put("carprice", price);
		param.setParams(values);
		param.execute(ctx, callback);

	}

	public void reqAppeal(String ucarId, String reason, String orderid, HttpClient.Callback<RespGetConfirmResult> callback) {
		// The third argument is sent under "imageurl", whatever the caller passes.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/appeal.api");
		param.setEntityClass(RespGetConfirmResult.class);
		ContentValues values = new ContentValues();
		values.put("reason", reason);
		values.put("ucarid", ucarId);
		values.put("imageurl", orderid);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**获取车源刷新信息
	 *
	 * @param ucarid   车源id
	 * @param dayNum        延长天数 或者周数
	 * @param op_time       刷新时间
	 */
	public void reqGetRefreshPayinfo(String ucarid, int type, String dayNum, String op_time, HttpClient.Callback<RespGetRefreshPayInfo> callback){
		// Method code 1; type is turned into text.
		ApiRequest request=getVolleyReqParam();
		request.setMethod(1);
		request.setUrl("ec/GetRefreshPayInfo.api");
		request.setEntityClass(RespGetRefreshPayInfo.class);

		ContentValues param=new ContentValues();
		param.put("ucarid",ucarid);
		param.put("type",type+"");
		// This unbraced if covers only the next put, so ReserveDays is left out when dayNum is
		// empty. Refreshtime has its own check below.
		if (!TextUtils.isEmpty(dayNum))
		param.put("ReserveDays",dayNum);
		if (!TextUtils.isEmpty(op_time)) {
			param.put("Refreshtime", op_time);
		}
		request.setParams(param);
		request.execute(ctx,callback);
	}

	/**车源刷新 (店铺)
	 *
	 * @param ucarId
	 * @param callback
	 */
	public void reqGetSetRefresh(String ucarId, HttpClient.Callback<EntityBase> callback){
		// Delegates with type 1 and empty day and time strings, so the overload below leaves out
		// extendDays and Refreshtime.
		reqGetSetRefresh(ucarId, 1,"","",callback);
	}

	/**车源刷新
	 *
	 * @param ucarid
	 * @param type 1-刷新 2-顶灯 4-爆款车源宣传
	 * @param dayNum
	 * @param op_time
	 * @param callback
	 */
	public void reqGetSetRefresh(String ucarid, int type, String dayNum, String op_time, HttpClient.Callback<EntityBase> callback){
		// Same fields as reqGetRefreshPayinfo, except that the day count goes under "extendDays"
		// instead of "ReserveDays". The reply class is EntityBase.
		ApiRequest request=getVolleyReqParam();
		request.setMethod(1);
		request.setUrl("ec/SetRefresh.api");
		request.setEntityClass(EntityBase.class);

		ContentValues param=new ContentValues();
		param.put("ucarid",ucarid);
		param.put("type",""+type);
		if (!TextUtils.isEmpty(dayNum)) {
			// Put only when dayNum is non-empty. A call with type 2 and dayNum "3" therefore sends
			// ucarid, type "2" and extendDays "3".
			param.put("extendDays", dayNum);
		}
		if (!TextUtils.isEmpty(op_time)) {
			param.put("Refreshtime", op_time);
		}
		request.setParams(param);

		request.execute(ctx,callback);
	}



	/**爆款列表
	 *
	 * @param type 品牌类型
	 * @param pageIndex 页码
	 * @param callback 回调
	 */
	public void reqGetMarketingList(String type, int pageIndex, HttpClient.Callback<RespGetMarketingList> callback){
		// The caller's type goes out under "infotype".
		ApiRequest request=getVolleyReqParam();
		request.setMethod(0);
		request.setUrl("ec/GetMarketingList.api");
		request.setEntityClass(RespGetMarketingList.class);

		ContentValues param=new ContentValues();
		param.put("infotype",type);
		param.put("pageindex",pageIndex);
		// The page size here is the literal "20", not KEY_PAGE_SIZE.
		param.put("pagesize","20");

		request.setParams(param);
		request.execute(ctx,callback);

	}

	/**根据用户id列表  查询用户间关系
	 *
	 * @param callback
	 * @param userIds 用户id，以逗号分割
	 */
	public void reqGetIMUserList(HttpClient.Callback<RespGetIMUserInfo> callback, String userIds) {
		// userIds is a single comma-separated string built by the caller, sent unchanged.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("im/GetIMUserList.api");
		param.setEntityClass(RespGetIMUserInfo.class);
		ContentValues values = new ContentValues();
		values.put("userIds",userIds);
		param.setParams(values);
		param.execute(ctx, callback);

	}

	/**
	 * 发布编辑车源 及车源状态变更接口（上架 下架共用）
	 * @param callback
	 * @param detail 车源详情对象
	 * @param ucarId	车源id：发布为0 编辑上传原id  上下架为车源id
	 * @param operationType 车源上下架：0-发布 1-编辑 2-下架,3-上架,4-再编辑
	 */
	public void reqPublishCar(HttpClient.Callback<RespGetPublish> callback, EntityCarDetail detail, String ucarId, String operationType) {
		// Method code 1, with the largest field set in this class.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ucarbasic/publish30.api");
		param.setEntityClass(RespGetPublish.class);
		ContentValues values = new ContentValues();
		// When detail is null, nothing is built or sent and the callback is never invoked, so the
		// caller gets no reply.
		if(detail!=null){
			// ucarId and operationType come from the arguments; every other car field except
			// UserName is read from detail.
			values.put("Android",DEVICE_TYPE);
			values.put("UcarId", ucarId);
			values.put("MasterBrandId", detail.getMasterBrandId());
			values.put("CarSerialId",detail.getCarSerialId());
			values.put("CarId",detail.getCarId());
			values.put("CarName",detail.getCarName());
			values.put("Exhaust",detail.getExhaust());
			values.put("GearBoxTypeCode", detail.getGearBoxType());
			values.put("Color", detail.getColor());
			values.put("DrivingMileage", detail.getDrivingMileage());
			values.put("CarPurpose", detail.getCarPurpose());
			values.put("MaintainRecord", detail.getMaintainRecord());
			values.put("Islicensed", detail.getIslicensed());//0 新车未上牌，1 未年检 ，3年检到期 ，4交强险到期 ，5商业险到期 ,6已上牌
			values.put("LicensedTime", detail.getLicensedTime());
			values.put("LicenseCityId", detail.getLicenseCityId());
			values.put("LicenseProviceId", detail.getLicenseProviceId());
			values.put("ExamineExpireDate", detail.getExamineExpireDate());
			values.put("InsuranceExpireDate", detail.getInsuranceExpireDate());
			values.put("SalePrice", detail.getSalePrice());
			values.put("IsIncTransFee", detail.getIsIncTransFee());	//不含过户0 含过户费1
			values.put("LinkManId", detail.getLinkManId());
			values.put("LinkManId2", detail.getLinkManId2());
			values.put("PicList", detail.getPicListDesc());
			values.put("Operationtype",operationType);
			values.put("IsEnsure",detail.getIsEnsure());
			values.put("IsWarranty",detail.getIsWarranty());
			values.put("IsExWarranty",detail.getIsExWarranty());
			values.put("ManuSvrDate" ,detail.getManuSvrDate());//厂商外观质保到期时间
			values.put("DriveLicensePic" ,detail.getDriveLicensePicName());//行驶证图片url 不传就是没有|分隔
			values.put("Vin",detail.getVin());//vin，已验证通过
			values.put("CarIntroduction",detail.getCarIntroduction());//车源描述
			values.put("ChkImageInfo",detail.getChkImageInfoDesc());
			values.put("IsB2B",detail.getIsB2B());
			// B2BPrice carries the detail's price only when the B2B check is true. Otherwise the
			// key is still put, with an empty value, so it is always present in the set.
			if (detail.IsB2B())
				values.put("B2BPrice",detail.getB2BPrice());
			else values.put("B2BPrice","");
			values.put("NoCardReason",detail.getNoCardReason());//未上牌车型选择的原因描述
			values.put("CarTypeConfig",detail.getCarTypeConfig());
			values.put("CheckReportJson",detail.getCheckReportJson());
			// UserName comes from the stored config, not from detail.
			values.put("UserName", SpUtil.getString2(ctx,"user_config","username",""));
			param.setParams(values);
			// This is the only request in the class that sets a request id.
			param.setRequestId(60000);
			param.execute(ctx, callback);
		}
	}

	/**vin 车源信息
	 *
	 * @param callback
	 * @param vin
	 */
	public void reqVinCarInfo(HttpClient.Callback<RespVinCarInfo> callback, String vin) {
		// Sends the vin under "vincode" and parses the reply into RespVinCarInfo.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/GetCarInfo.api");
		param.setEntityClass(RespVinCarInfo.class);
		ContentValues values = new ContentValues();
		values.put("vincode", vin);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/*** 获取当前车源在售价格
	 *
	 * @param callback
	 * @param carId		dms车型Id
	 * @param buyCarDate	买车日期2012-01 这种格式
	 * @param drivingMileage	行驶里程
	 */
	public void reqGetCarPrice(HttpClient.Callback<RespGetCarPrice> callback,String carId, String buyCarDate, String drivingMileage) {
		// All three strings are sent unchanged; the year-month format described in the javadoc is
		// not checked here.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/carprice.api");
		param.setEntityClass(RespGetCarPrice.class);
		ContentValues values = new ContentValues();
		values.put("carid", carId);
		values.put("buycardate", buyCarDate);
		values.put("drivingmileage", drivingMileage);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**
	 * 获取车源详情(车源编辑 车源再编辑)
	 *
	 * @param callback
	 * @param ucarId
	 */
	public void reqGetCarDetail(HttpClient.Callback<RespGetCarDetail> callback,String ucarId) {
		// Sends only ucarid; the reply class is the same as in reqGetReadOnlyCarDetail.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/getcardetail.api");
		param.setEntityClass(RespGetCarDetail.class);
		ContentValues values = new ContentValues();
		values.put("ucarid", ucarId);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/** 发布草稿(车源草稿 卖家才可用)
	 *
	 * @param callback
	 * @param ucarId
	 */
	public void reqPublishDraft(HttpClient.Callback<RespGetPublish> callback, String ucarId) {
		// Sends only ucarid; the reply is parsed into RespGetPublish, the same class reqPublishCar
		// uses.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/PublishDraft.api");
		param.setEntityClass(RespGetPublish.class);
		ContentValues values = new ContentValues();
		values.put("ucarid", ucarId);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**保存备注(商家询价备注 车源公共备注)
	 *
	 * @param id 商家询价为询价id ucarId 为车源id
	 * @param msg 备注的类容
	 * @param callback
	 */
	public void reqSaveRemarks(String id,String msg,HttpClient.Callback<EntityBase> callback){
		// Method code 1. The id may be either kind named in the javadoc, and this method does not
		// tell them apart.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("SJ/mark.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("id",id);
		values.put("mark",msg);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**获取商家询价详情
	 *
	 * @param id 商家询价详情id
	 * @param callback
	 */
	public void getBusinessDetails(String id, HttpClient.Callback<RespGetBusinessDetail> callback, String is400) {
		// Both values are sent as given, including a null is400.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/SJDetail.api");
		param.setEntityClass(RespGetBusinessDetail.class);
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("is400", is400);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**
	 * 申诉车源
	 *
	 * @param callback    回调
	 * @param ucarId        车源ID
	 */
	public void reqIsCanReappealCar(HttpClient.Callback<RespGetConfirmResult> callback, String ucarId) {
		// Sends the car id, plus the account id when it is available.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("UcarBasic/IsCanReappeal.api");
		param.setEntityClass(RespGetConfirmResult.class);
		ContentValues values = new ContentValues();
		EntityLoginInfo logInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
		// Requires only the account part, unlike reqUpdateUcarState, which also needs the user
		// part.
		if (logInfo != null && logInfo.getAccountContent() != null) {
			values.put("dvaid", logInfo.getAccountContent().getDVAId());
		}
		values.put("UcarId", ucarId);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	public void reqIsCanPublishCar(HttpClient.Callback<RespIsCanPublishCar> callback,String ucarid){
		// Sends at most one field.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("UcarBasic/IsCanPublishCarAndDefault.api");
		param.setEntityClass(RespIsCanPublishCar.class);
		ContentValues values = new ContentValues();
		// An empty or null ucarid leaves UcarId out entirely, so the set may be empty.
		if (!TextUtils.isEmpty(ucarid))
				values.put("UcarId",ucarid);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**获取售车网优惠价格列表
	 *
	 * @param callback
	 * @param ucarId
	 */
	public void reqGetMarketInfoByUcar(HttpClient.Callback<RespGetMarketInfoByUcar> callback, String ucarId,int type) {
		// type is turned into text.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ucarbasic/GetMarketInfoByUcar.api");
		param.setEntityClass(RespGetMarketInfoByUcar.class);
		ContentValues values = new ContentValues();
		values.put("ucarid", ucarId);
		values.put("type", ""+type);
		param.setParams(values);
		param.execute(ctx, callback);

	}

	/**取消售车网优惠
	 *
	 * @param callback
	 * @param ucarid
	 * @param type
	 */
	public void reqGetCancelAd(HttpClient.Callback<EntityBase> callback, String ucarid, int type) {
		// Method code 1; type is turned into text.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ec/CancelAd.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarid);
		values.put("type",""+type);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**确认日期售车网优惠
	 *
	 * @param callback
	 * @param dailyBudget //附上首次开通当天的每日预算,修改计划时为空，初次确认开通不为空
	 * @param timePoint   次确认的时间点以附上，修改计划时为空，初次确认开通不为空
	 * @param isFirst		必带参数,若为初次开通传1，若不是初次开通传0
	 * @param ucarID		初次开通带车源编号，修改日期不需填写车源
	 * @param isUpdate		修改日期时必带参数，标识更新设置：0代表新设置，1代表修改设置
	 * @param isMaiche		1：表示是阡陌计划，0表示大促
	 */
	public void reqSetMarkey(HttpClient.Callback<EntityBase> callback, String ucarID, String dailyBudget, String timePoint, String isFirst, String isUpdate, String isMaiche) {
		// Method code 0 with up to six fields.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("ec/SetMarket.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("ucarid", ucarID);
		// Only timepoint is left out when empty. The other five keys are always put, so a null
		// argument is stored as a null value.
		if (!TextUtils.isEmpty(timePoint)) {
			values.put("timepoint", timePoint);
		}
		values.put("isupdate", isUpdate);
		values.put("ismaiche", isMaiche);
		values.put("isfirst", isFirst);
		values.put("dailybudget", dailyBudget);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**
	 * Method code 1 with an empty set.
	 */
	public void reqGetDeductionList(HttpClient.Callback<RespGetDeductionList> callback){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ec/GetDeductionList.api");
		param.setEntityClass(RespGetDeductionList.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);
	}

	/**店铺置顶详情
	 * 置顶类型 1:店铺置顶; 2:Banner置顶
	 * @param callback
	 * @param ucarId
	 */
	public void reqGetSetTopPayinfo(HttpClient.Callback<RespGetSetTopPayInfo> callback, String ucarId, int type, String dayNum, String startDate, String endDate, String weekNum) {
		// Method code 1. All six fields are always put, even when the caller passes empty or null
		// day, date or week values; type is turned into text.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ec/GetSetTopPayInfo.api");
		param.setEntityClass(RespGetSetTopPayInfo.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarId);
		values.put("type",""+type);
		values.put("days",dayNum);
		values.put("startdate",startDate);
		values.put("enddate",endDate);
		values.put("weeks",weekNum);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**开通(修改日期id)置顶
	 *
	 * top type 置顶类型 1:店铺置顶; 2:Banner置顶
	 * ucarId
	 */
	public void reqGetSetTop(HttpClient.Callback<EntityBase> callback, int type, String ucarId, String day, String startDate, String endDate, String weeks) {
		// Method code 1, with the same six keys as reqGetSetTopPayinfo, always put.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ec/SetTop.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("type",""+type);
		values.put("ucarid",ucarId);
		values.put("days",day);
		values.put("startdate",startDate);
		values.put("enddate",endDate);
		values.put("weeks",weeks);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**获取延长置顶的金额
	 *
	 * ucarId
	 */
	public void reqGetExtendTpypayInfo(HttpClient.Callback<RespGetExtendTpypayInfo> callback, String ucarId, String day) {
		// Method code 1 with the car id and the day count.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("ec/GetExtendTpypayInfo.api");
		param.setEntityClass(RespGetExtendTpypayInfo.class);
		ContentValues values = new ContentValues();
		values.put("ucarid",ucarId);
		values.put("days",day);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**
	 * Uses the caller's URL as the path and asks for a FILE response with progress updates. No
	 * reply class is set, because the result is a File.
	 */
	public void reqDownloadFile(HttpClient.Callback<File> callback, String url, Response.ProgressListener progressListener){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl(url);
		param.setResponseType(RequestBuilder.ResponseType.FILE);
		param.setProgressListener(progressListener);
		param.execute(ctx,callback);
	}

	public void reqDownloadPageData(HttpClient.Callback<String> callback, String url){
		// Asks for a STRING response from the caller's URL, so the callback receives the raw body.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl(url);
		param.setResponseType(RequestBuilder.ResponseType.STRING);
		param.execute(ctx,callback);
	}

	/**
	 * The caller owns the parameter set.
	 */
	public void reqCountLogData(HttpClient.Callback<RespGetConfirmResult> callback, ContentValues values){
		// The given set is attached as it is; this method adds no keys of its own.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/log.api");
		param.setEntityClass(RespGetConfirmResult.class);
		param.setParams(values);
		param.execute(ctx,callback);
	}

	/**
	 * 获取微营销状态
	 *
	 * @param callback
	 * @param source
	 */
	public void reqGetMicroMarketState(HttpClient.Callback<RespGetMicoMarketResult> callback, String source) {
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("share/CheckOnSaleCar.api");
		param.setEntityClass(RespGetMicoMarketResult.class);
		ContentValues values = new ContentValues();
		// An empty or null source is sent as "0".
		values.put("source", TextUtils.isEmpty(source) ? "0" : source);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**维保查询记录
	 *
	 * @param callback
	 * @param orderName
	 * @param index
	 */
	public void reqGetWBHistory(HttpClient.Callback<RespGetWBHistory> callback, String orderName, int index){
		// Paged history query; pageIndex is stored as an Integer.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBHistory.api");
		param.setEntityClass(RespGetWBHistory.class);
		ContentValues values = new ContentValues();
		// A null or empty name becomes "", so the vin key is always present. The page size below
		// is the literal "20".
		values.put("vin", TextUtils.isEmpty(orderName) ? "" : orderName);
		values.put("pageindex", index);
		values.put("pagesize", "20");
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**取消维保展示
	 *
	 * @param callback
	 * @param wbrid
	 */
	public void reqCancelWBShow(HttpClient.Callback<EntityBase> callback, String wbrid){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/CancelWBShow.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		// A null or empty id becomes "", so the key is always present.
		values.put("id", TextUtils.isEmpty(wbrid) ? "" : wbrid);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**删除维保信息
	 *
	 * @param callback
	 * @param wbrid
	 */
	public void reqWBDelete(HttpClient.Callback<EntityBase> callback, String wbrid){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBDelete.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		// A null or empty id becomes "", as in reqCancelWBShow.
		values.put("id", TextUtils.isEmpty(wbrid) ? "" : wbrid);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**维保车源匹配
	 *
	 * @param callback
	 * @param vin
	 */
	public void reqWBCarList(HttpClient.Callback<RespKeepFitCarList> callback, String vin){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBCarInfo.api");
		param.setEntityClass(RespKeepFitCarList.class);
		ContentValues values = new ContentValues();
		// A null or empty vin becomes "".
		values.put("vin", TextUtils.isEmpty(vin) ? "" : vin);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	public void reqWBSHow(HttpClient.Callback<EntityBase> callback, String wbrid, String ucarId){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/PublishWBShow.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		// Both keys default to "", so they are always present; ucarId goes out as
		// "ucarserialnumber".
		values.put("id", TextUtils.isEmpty(wbrid) ? "" : wbrid);
		values.put("ucarserialnumber", TextUtils.isEmpty(ucarId) ? "" : ucarId);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	public void reqWBDetail(HttpClient.Callback<RespKeepFitDetail> callback, String vin){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBDetail.api");
		param.setEntityClass(RespKeepFitDetail.class);
		ContentValues values = new ContentValues();
		// A null or empty vin becomes "".
		values.put("vin", TextUtils.isEmpty(vin) ? "" : vin);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	public void reqGetWBRecordIsExist(HttpClient.Callback<RespIsWbRecodeExist> callback, String vinCode, String pictureName){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/ExistWB.api");
		param.setEntityClass(RespIsWbRecodeExist.class);
		ContentValues values = new ContentValues();
		// Only vin is defaulted; PictureName is sent as given.
		values.put("vin", TextUtils.isEmpty(vinCode) ? "" : vinCode);
		values.put("PictureName",pictureName);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**根据vincode 查询维保详情
	 *
	 * @param callback
	 * @param vinCode
	 * @param pictureName
	 */
	public void reqQueryWBByVinCode(HttpClient.Callback<RespQueryWbByVinCode> callback, String vinCode, String pictureName){
		// Same fields as reqGetWBRecordIsExist, but a different path and reply class.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBQuery.api");
		param.setEntityClass(RespQueryWbByVinCode.class);
		ContentValues values = new ContentValues();
		values.put("vin", TextUtils.isEmpty(vinCode) ? "" : vinCode);
		values.put("PictureName",pictureName);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**获取维保费用
	 *
	 *
	 * @param callback
	 */
	public void reqWBCostInfo(HttpClient.Callback<RespKeepFitCostInfo> callback){
		// Empty set; the reply is parsed into RespKeepFitCostInfo.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("WeiBao/WBCostInfo.api");
		param.setEntityClass(RespKeepFitCostInfo.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);
	}

	/**
	 * 商家询价查询
	 *
	 */
	public void reqSJQuery(int type, Map<String,String> param2, String tel400Count, String leadid, int pageIndex, HttpClient.Callback<RespGetSJQuery> callback){
		// Builds the field set from fixed paging keys, the optional 400 data and the caller's
		// filter map.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/SJQuery.api");
		param.setEntityClass(RespGetSJQuery.class);
		ContentValues values = new ContentValues();
		//判断400电话 问题

		if (!TextUtils.isEmpty(tel400Count)&&pageIndex>1)
			values.put("tel400count",tel400Count);
		if (!TextUtils.isEmpty(leadid)&&pageIndex>1) {
			values.put("leadsId", leadid);
		}

		// These fixed keys go in before the caller's map. A map entry with the key pagesize,
		// pageindex or type therefore replaces the value set here.
		values.put("pagesize",KEY_PAGE_SIZE);
		values.put("pageindex",pageIndex);
		values.put("type",type);
		// A null map sends four filter keys set to 0, while an empty non-null map sends none of
		// them.
		if (param2!=null){
			for (Map.Entry<String,String>entry:param2.entrySet()){
				// Null entries are skipped; the key and value of any other entry are passed to put
				// as they are.
				if (entry!=null){
					values.put(entry.getKey(),entry.getValue());
				}
			}
		}else{
			values.put("subtype",0);
			values.put("sjstatus",0);
			values.put("sjothertype",0);
			values.put("datetype",0);
		}

		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**询价备注 回访 标记
	 *  添加备注  type 1
	 * 	标记回访	 type 2
	 * 	标记忽略	 type 3
	 * 	取消忽略	type 4
	 */
	public void reqSJOperation(String id, int type, HttpClient.Callback<RespGetSJOperation> callback){
		// type is stored as an Integer alongside the id.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/operation.api");
		param.setEntityClass(RespGetSJOperation.class);
		ContentValues values = new ContentValues();
		values.put("id",id);
		values.put("type",type);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	public void reqSJOptions(int type, HttpClient.Callback<RespGetSJOptions> callback){
		// Sends only type, as an Integer.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/SJOptions.api");
		param.setEntityClass(RespGetSJOptions.class);

		ContentValues values = new ContentValues();
		values.put("type",type);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**询价统计
	 *
	 * @param type
	 * @param param2
	 * @param callback
	 */
	public void reqSJQueryCount(int type, Map<String,String> param2, HttpClient.Callback<RespGetSJQueryCount> callback){
		// Like reqSJQuery but with no paging and no defaults.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/SJQueryCount.api");
		param.setEntityClass(RespGetSJQueryCount.class);
		ContentValues values = new ContentValues();

		values.put("type",type);
		// With a null map, only type is sent. Map entries can replace type, since they are put
		// after it.
		if (param2!=null){
			for (Map.Entry<String,String>entry:param2.entrySet()){
				if (entry!=null){
					values.put(entry.getKey(),entry.getValue());
				}
			}
		}
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**已读 商家询价
	 *
	 * @param id
	 * @param callback
	 */
	public void reqSJRead(String id, HttpClient.Callback<EntityBase> callback) {
		// Sends only the id.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("SJ/SJRead.api");
		param.setEntityClass(EntityBase.class);
		ContentValues values = new ContentValues();
		values.put("id", id);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**估价历史记录列表
	 *
	 * @param callback
	 */
	public void reqValuationHistoryList(HttpClient.Callback<RespGetValuationHistory> callback, int pageIndex) {
		// Paged with the shared page size.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("GJ/GJHistory.api");
		param.setEntityClass(RespGetValuationHistory.class);
		ContentValues values = new ContentValues();
		values.put("pagesize", KEY_PAGE_SIZE);
		values.put("pageindex", pageIndex);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**
	 * 估价历史记录详情
	 *
	 * @param callback
	 * @param id
	 */
	public void reqGJDetail(HttpClient.Callback<RespGJDetail> callback, String id) {
		// Sends only the id.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("GJ/GJDetail.api");
		param.setEntityClass(RespGJDetail.class);
		ContentValues values = new ContentValues();
		values.put("id", id);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**
	 * 车辆估价
	 *
	 * @param callback
	 * @param brand    品牌
	 * @param serialId    车系
	 * @param carId    车型
	 * @param province    省份
	 * @param city    城市
	 * @param datetime    上牌时间 年-月
	 * @param mileage    行驶里程 公里
	 */
	public void reqValuation(HttpClient.Callback<RespValuation> callback, String brand, String serialId, String carId, String province, String city, String datetime, String mileage) {
		// Each argument is sent unchanged under its own key; the mileage and date are not parsed
		// here.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("GJ/GJQuery.api");
		param.setEntityClass(RespValuation.class);
		ContentValues values = new ContentValues();
		values.put("brandid", brand);
		values.put("serialid", serialId);
		values.put("carid", carId);
		values.put("proid", province);
		values.put("cityid", city);
		values.put("onsaledate", datetime);
		values.put("drivingmileage", mileage);
		param.setParams(values);
		param.execute(ctx, callback);
	}

	/**
	 * 签到
	 *
	 * @param callback
	 * @param rewardIndex
	 */
	public void reqSign(HttpClient.Callback<RespSign> callback, String rewardIndex) {
		// The reward index is sent under "index" as given.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Qiandao/SignIn.api");
		param.setEntityClass(RespSign.class);
		ContentValues values = new ContentValues();
		values.put("index", rewardIndex);
		param.setParams(values);
		param.execute(ctx, callback);
	}


	/**
	 * 签到历史记录
	 * @param callback
	 */
	public void reqSignHistory(HttpClient.Callback<RespSignHistory> callback) {
		// Empty set; the reply is parsed into RespSignHistory.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Qiandao/SignInHistory.api");
		param.setEntityClass(RespSignHistory.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);
	}



	public void reqSignRecordResultList(HttpClient.Callback<RespSignRecordResultList> callback) {
		// Empty set; the reply is parsed into RespSignRecordResultList.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Qiandao/SignInReward.api");
		param.setEntityClass(RespSignRecordResultList.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);


	}

	public void reqLoginInfo(HttpClient.Callback<RespUpdateLoginInfo> callback) {
		// This method neither stores the reply nor changes the credential fields.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Account/GetLoginInfo.api");
		param.setEntityClass(RespUpdateLoginInfo.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);
	}


	public void reqCarStateDetail(HttpClient.Callback<RespStateDetail> callback,String ucarid) {
		// Sends only ucarid.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("UcarBasic/GetSaleRecords.api");
		param.setEntityClass(RespStateDetail.class);
		ContentValues params = new ContentValues();
		params.put("ucarid",ucarid);
		param.setParams(params);
		param.execute(ctx, callback);

	}

	/**
	 * 掌上车市-省市主车源统计
	 */
	public void reqProCarCount(HttpClient.Callback<RespProCarCount> callback,String yearMonth) {
		// Sends the year-month string unchanged under "yearmonth".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Vane/ProCarCount.api");
		param.setEntityClass(RespProCarCount.class);
		ContentValues params = new ContentValues();
		params.put("yearmonth",yearMonth);
		param.setParams(params);
		param.execute(ctx, callback);

	}

	/**
	 * 掌上车市-省市列表
	 */
	public void reqGetProList(HttpClient.Callback<RespGetProList> callback) {
		// Empty set with a three-day expiry.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Vane/GetProList.api");
		param.setEntityClass(RespGetProList.class);
		param.setParams(new ContentValues());
		param.setExpireAfter(TimeUnit.DAYS,3);
		param.execute(ctx, callback);
	}

	/**
	 * 掌上车市-城市列表
	 */
	public void reqGetCityList(HttpClient.Callback<RespGetCityList> callback, String pid) {
		// Sends the parent id under "pid"; no expiry is set, unlike the province list.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("vane/GetCitys.api");
		param.setEntityClass(RespGetCityList.class);
		ContentValues params = new ContentValues();
		params.put("pid", pid);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**
	 * 掌上车市-品牌上牌数占比
	 */
	public void reqBrandCountRate(HttpClient.Callback<RespBrandCountRate> callback,String yearMonth, String proid) {
		// Sends the year-month and the province id unchanged.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Vane/BrandCountRate.api");
		param.setEntityClass(RespBrandCountRate.class);
		ContentValues params = new ContentValues();
		params.put("yearmonth", yearMonth);
		params.put("proid", proid);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**
	 * 掌上车市-车源占比，级别占比
	 * isLevel==true  获取级别占比
	 * isLevel==false 获取车源占比
	 */
	public void reqProCarByCountryOrLevel(HttpClient.Callback<RespProCarByCondition> callback,String yearMonth, String proid, boolean isLevel) {
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		// The flag only picks the path; the fields and reply class are the same in both cases.
		if(isLevel){
			param.setUrl("Vane/LevelCountRate.api");
		}else{
			param.setUrl("Vane/CountryCountRate.api");
		}
		param.setEntityClass(RespProCarByCondition.class);
		ContentValues params = new ContentValues();
		params.put("yearmonth", yearMonth);
		params.put("proid", proid);
		param.setParams(params);
		param.execute(ctx, callback);
	}


	/**
	 * 掌上车市-车源价格，使用车龄
	 * isPrice==true  获取价格占比
	 * isPrice==false 获取车龄占比
	 */
	public void reqProCarByPriceOrAge(HttpClient.Callback<RespProCarByCondition> callback,String yearMonth, String proid, boolean isPrice) {
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		// The flag only picks the path; the fields and reply class match the level and country
		// variant above.
		if(isPrice){
			param.setUrl("Vane/PriceCountRate.api");
		}else{
			param.setUrl("Vane/AgeCountRate.api");
		}
		param.setEntityClass(RespProCarByCondition.class);
		ContentValues params = new ContentValues();
		params.put("yearmonth", yearMonth);
		params.put("proid", proid);
		param.setParams(params);
		param.execute(ctx, callback);
	}


	/**
	 * 掌上车市-里程统计，燃料统计，变速箱统计，排量统计，驱动方式统计
	 */
	public void reqProCarByOther(HttpClient.Callback<RespProCarOtherStatistics> callback,String yearMonth, String proid) {
		// Same two fields, with the RespProCarOtherStatistics reply.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Vane/OtherCountRate.api");
		param.setEntityClass(RespProCarOtherStatistics.class);
		ContentValues params = new ContentValues();
		params.put("yearmonth", yearMonth);
		params.put("proid", proid);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**
	 * 专辑列表
	 */
	public void reqAlbumList(HttpClient.Callback<RespAlbumList> callback, int page) {
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Album/AlbumList.api");
		param.setEntityClass(RespAlbumList.class);
		ContentValues params = new ContentValues();
		params.put("pageindex", page);
		// The page size here is the literal "10", not KEY_PAGE_SIZE.
		params.put("pagesize", "10");
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**
	 * 相册图片列表
	 */
	public void reqAlbumPicList(HttpClient.Callback<RespAlbumPicList> callback, String id) {
		// Sends the album id under "albumid".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Album/PicList.api");
		param.setEntityClass(RespAlbumPicList.class);
		ContentValues params = new ContentValues();
		params.put("albumid", id);
		param.setParams(params);
		param.execute(ctx, callback);
	}


	/**
	 * 添加专辑的Id和数量
	 */
	public void reqAddAlbum(HttpClient.Callback<RespAddAlbum> callback, String name, String count) {
		// Method code 1; the name and count are sent as strings.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("Album/AddAlbum.api");
		param.setEntityClass(RespAddAlbum.class);
		ContentValues params = new ContentValues();
		params.put("name", name);
		params.put("count", count);
		param.setParams(params);
		param.execute(ctx, callback);

	}

	/**
	 * 相册添加完毕效验
	 */
	public void reqAddAlbumOk(HttpClient.Callback<RespAddAlbum> callback, String id,String pics){
		// Method code 0, sending the album id and a single pics string as given.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Album/AddAlbumOK.api");
		param.setEntityClass(RespAddAlbum.class);
		ContentValues params = new ContentValues();
		params.put("id",id);
		params.put("pics",pics);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**
	 * 删除相册
	 * @param callback
	 * @param id
	 */
	public void reqDeleteAlbum(HttpClient.Callback<EntityBase> callback, String id){
		// Sends only the id.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Album/DeleteAlbum.api");
		param.setEntityClass(EntityBase.class);
		ContentValues params = new ContentValues();
		params.put("id",id);
		param.setParams(params);
		param.execute(ctx,callback);
	}

	/**
	 * 重命名
	 * @param callback
	 * @param id
	 * @param name
	 */
	public void reqRenameAlbum(HttpClient.Callback<EntityBase> callback, String id, String name){
		// Sends the id and the new name unchanged.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Album/Rename.api");
		param.setEntityClass(EntityBase.class);
		ContentValues params = new ContentValues();
		params.put("id",id);
		params.put("name",name);
		param.setParams(params);
		param.execute(ctx,callback);
	}

	/**
	 * 获取车源信息
	 * @param callback 回调
	 * @param ucarID   车源id
	 * @param type     是否需要拍照次数 1 需要  0不需要
	 * @param pageIndex
	 * @param count     为空时不传
	 */
	public void reqUcarInfoDetail(HttpClient.Callback<RespUcarInfoDetail> callback, String ucarID,String type,int pageIndex,String count){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("UcarBasic/UcarInfoDetail.api");
		param.setEntityClass(RespUcarInfoDetail.class);
		ContentValues params = new ContentValues();
		params.put("ucarid",ucarID);
		params.put("type",type);
		// pageIndex is sent as text, and type is sent as the given string.
		params.put("pageindex",""+pageIndex);
		// The count argument is sent under "lastdate", and only when non-empty.
		if (!TextUtils.isEmpty(count)){
			params.put("lastdate",count);
		}
		param.setParams(params);
		param.execute(ctx,callback);
	}

	/**补丁更新接口
	 *
	 * @param callback
	 * @param smallV
	 */
	public void reqHotfix(HttpClient.Callback<ReqHotFixModel> callback, String api, int smallV){
		// Builds the request before reading the equipment number below.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Account/AHotFix.api");
		param.setEntityClass(ReqHotFixModel.class);
		ContentValues params = new ContentValues();
		params.put("channel",api);
		params.put("smallv",smallV);
		// deviceId reads the equipment number after getVolleyReqParam has run, so a reload
		// triggered there is already reflected. The value still comes from the field and may be
		// empty if nothing is stored.
		params.put("deviceId",getEquipmentNumber());

		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**修改联系人
	 *
	 * @param callback
	 * @param linkmanId
	 * @param linkmanname
	 * @param linkmanmobile
	 */
	public void reqModifyLinkMan(HttpClient.Callback<EntityBase> callback, String linkmanId, String linkmanname,
								 String linkmanmobile){
		// Method code 1; the linkman id goes out as "dvlid".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("linkman/edit.api");
		param.setEntityClass(EntityBase.class);
		ContentValues params = new ContentValues();
		params.put("dvlid",linkmanId);
		params.put("linkmanname",linkmanname);
		params.put("linkmanmobile",linkmanmobile);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**修改账户信息
	 *
	 * @param callback
	 * @param filed
	 * @param content
	 */
	public void reqModifyAccountInfo (HttpClient.Callback<EntityBase> callback,String filed,String content){
		// Method code 1. The field name goes out under "field" and its new value under "content".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(1);
		param.setUrl("account/ModifyFiled.api");
		param.setEntityClass(EntityBase.class);
		ContentValues params = new ContentValues();
		params.put("field",filed);
		params.put("content",content);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**在售品牌列表
	 *
	 * @param callback
	 */
	public void reqOnSaleBrandList(HttpClient.Callback<RespOnSaleBrandList> callback){
		// Empty set; the reply is parsed into RespOnSaleBrandList.
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarBrand/GetOnSaleBrand.api");
		param.setEntityClass(RespOnSaleBrandList.class);
		param.setParams(new ContentValues());
		param.execute(ctx, callback);
	}

	/**在售车系列表
	 *
	 * @param callback
	 * @param brandId
	 */
	public void reqOnSaleSeriesList(HttpClient.Callback<RespOnSaleBrandList> callback, String brandId){
		// Parses into the same RespOnSaleBrandList class as the brand list; the brand id goes out
		// as "brandID".
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("CarBrand/GetOnSaleSeries.api");
		param.setEntityClass(RespOnSaleBrandList.class);
		ContentValues params = new ContentValues();
		params.put("brandID",brandId);
		param.setParams(params);
		param.execute(ctx, callback);
	}

	/**备忘录列表
	 *
	 * @param callback
	 * @param pageIndex
	 */
	public void reqNoteList(HttpClient.Callback<RespNoteList> callback, int pageIndex){
		ApiRequest param = getVolleyReqParam();
		param.setMethod(0);
		param.setUrl("Note/GetNoteList.api");
		param.setEntityClass(RespNoteList.class);
		ContentValues params = new ContentValues();
		// The page index is stored as an Integer, and the page size is the literal "20".
		params.put("pageindex",pageIndex);
		params.put("pagesize","20");
		param.setParams(params);
		param.execute(ctx, callback);
	}

	// Reloads the request credentials from the stored user config when any of them is missing
	private void initBaseVariable() {
		// A single empty value triggers a reload of all four values. In that case a timestamp set
		// by updateReqParams is replaced by the stored "synchronizationTime". Example: with token
		// "t1" and an empty equipment number, the token becomes the stored login token if one
		// exists, and otherwise stays "t1".
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(equipmentNumber) || TextUtils.isEmpty(version)) {
			EntityLoginInfo loginInfo = (EntityLoginInfo) SpUtil.getObject(ctx, "user_config", "loginInfo");
			// Without stored login info, the current token is kept, possibly null or empty, and
			// the next request repeats the check.
			if (loginInfo != null) {
				token = loginInfo.getToken();
			}
			timestamp = SpUtil.getLong2(ctx, "user_config", "synchronizationTime", 0L);
			equipmentNumber = SpUtil.getString2(ctx, "user_config", "equipmentNumber", "");
			version = SpUtil.getString2(ctx, "user_config", "versionName", "");
			// Reads the stored login info a second time and passes it to the application object.
			// So any request built while a value is missing also refreshes the application's login
			// info.
			Object obj = SpUtil.getObject(ctx,"user_config","loginInfo");
			if (obj!=null)
				CydeRixApplicationLike.getInstance().setEntityLoginInfo((EntityLoginInfo) obj);
		}
	}

	/**
	 * Called at the start of every request method and URL getter, so the credentials are checked
	 * just before each request is built. The request returned holds the values as of this call.
	 */
	private ApiRequest getVolleyReqParam() {
		initBaseVariable();
		return new ApiRequest(token, timestamp, equipmentNumber, version);
	}
}
