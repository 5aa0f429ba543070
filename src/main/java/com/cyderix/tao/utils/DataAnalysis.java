/*
 * Turns JSON response strings from the server into app entity objects, with one public method per
 * kind of response, all reached through a single instance that init creates and getInstance
 * returns. Most methods hand the text to parseStatusResponse, which reads a Status/Msg/Result
 * envelope: Status 100 means success, -2 raises AuthFailureError, and any other value raises an
 * Exception carrying Msg. The brand/series/model method uses parseResultResponse for a
 * Result/Message/Data envelope instead. Paged list methods first read counts themselves, then pass
 * the same unmodified response back through parseStatusResponse with a GroupParser to build the
 * item group. The user-info methods also hand the login result to the application and cache the
 * raw response in shared preferences.
 */
package com.cyderix.tao.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.welretec.zcore.DebugUtils;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZType;
import cn.welretec.zcore.http.error.AuthFailureError;
import cn.welretec.zcore.parser.GroupParser;
import cn.welretec.zcore.parser.Parser;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcBusinessInfo;
import com.cyderix.tao.entlty.TcCarDetail;
import com.cyderix.tao.entlty.TcCarSeriesItem;
import com.cyderix.tao.entlty.TcLoginResult;
import com.cyderix.tao.entlty.TcMainCount;
import com.cyderix.tao.entlty.TcRealBusiness;
import com.cyderix.tao.entlty.TcRealBuySellInfo;
import com.cyderix.tao.entlty.TcRealCar;
import com.cyderix.tao.entlty.TcRealMarketCar;
import com.cyderix.tao.entlty.TcRealMyBuySellInfo;
import com.cyderix.tao.entlty.TcRealNews;
import com.cyderix.tao.entlty.TcRealOrderCars;
import com.cyderix.tao.entlty.TcRealStatisticsBuy;
import com.cyderix.tao.entlty.TcRealStatisticsConsume;
import com.cyderix.tao.entlty.TcRealVendorneedCars;
import com.cyderix.tao.entlty.TcRealVisitLog;
import com.cyderix.tao.entlty.TcUpdateResult;
import com.cyderix.tao.entlty.parser.TcBrandParser;
import com.cyderix.tao.entlty.parser.TcBusinessInfoParser;
import com.cyderix.tao.entlty.parser.TcBusinessParser;
import com.cyderix.tao.entlty.parser.TcBuySellInfoParser;
import com.cyderix.tao.entlty.parser.TcCarConfigParser;
import com.cyderix.tao.entlty.parser.TcCarDetailParser;
import com.cyderix.tao.entlty.parser.TcCarParser;
import com.cyderix.tao.entlty.parser.TcCarSeriesParser;
import com.cyderix.tao.entlty.parser.TcContactParser;
import com.cyderix.tao.entlty.parser.TcFiltersParser;
import com.cyderix.tao.entlty.parser.TcHotIndexParser;
import com.cyderix.tao.entlty.parser.TcIntentCarParser;
import com.cyderix.tao.entlty.parser.TcLoginResultParser;
import com.cyderix.tao.entlty.parser.TcMainCountParser;
import com.cyderix.tao.entlty.parser.TcMarketCarDetailParser;
import com.cyderix.tao.entlty.parser.TcMarketCarsParser;
import com.cyderix.tao.entlty.parser.TcMarketDeductionParser;
import com.cyderix.tao.entlty.parser.TcMarketInfoParser;
import com.cyderix.tao.entlty.parser.TcModelsParser;
import com.cyderix.tao.entlty.parser.TcMyBuySellInfoParser;
import com.cyderix.tao.entlty.parser.TcNewsParser;
import com.cyderix.tao.entlty.parser.TcOrderCarsParser;
import com.cyderix.tao.entlty.parser.TcProvinceParser;
import com.cyderix.tao.entlty.parser.TcRefreshDetailParser;
import com.cyderix.tao.entlty.parser.TcStatisticsBuyParser;
import com.cyderix.tao.entlty.parser.TcStatisticsConsumeParser;
import com.cyderix.tao.entlty.parser.TcUpdateResultParser;
import com.cyderix.tao.entlty.parser.TcVisitLogParser;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.User;
import com.cyderix.tao.im.UserParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Instances are created only through init, and only the parserUserInfo overloads use the stored
 * application; every other method depends on its response argument alone.
 */
public class DataAnalysis {
    /**
     * Null until init succeeds and null again after exit, so getInstance callers must be ready for
     * null.
     */
    private static DataAnalysis instance = null;

    /**
     * Supplies the context for the shared-preference read and write in parserUserInfo, and
     * receives each parsed login result through initLoginResult.
     */
    private BaseApplication application;

    /**
     * Private so that init is the only way to build the instance; the constructor only stores the
     * application.
     */
    private DataAnalysis(BaseApplication application) {
        this.application = application;
    }

    // 解析 Status/Msg/Result 格式的响应，Status 为 100 表示成功，-2 表示认证失败
    private synchronized static ZType parseStatusResponse(Parser<? extends ZType> parser,
                                                          String json) throws Exception {
        // Writes the whole raw response to the log under tag DataAnalysis, but only when
        // DebugUtils reports debug mode.
        if (DebugUtils.getInstance().isDebug()) {
            Log.d("DataAnalysis", json);
        }
        try {
            JSONObject mJsonObject = new JSONObject(json);
            String message = "";
            // Status defaults to 100, so a response without a Status key counts as success and
            // goes to the parser.
            int status = 100;
            String data = "";
            if (mJsonObject.has("Msg")) {
                message = mJsonObject.getString("Msg");
                // Each envelope key is removed once read, so the leftover object text handed to
                // the parser no longer holds Msg or Status.
                mJsonObject.remove("Msg");
            }
            if (mJsonObject.has("Status")) {
                status = mJsonObject.getInt("Status");
                mJsonObject.remove("Status");
            }
            if (mJsonObject.has("Result")) {
                // A Result that is a JSON array stays in the object and data stays empty. For
                // example, {"Status":100,"TotalCount":3,"Result":[...]} reaches the parser as
                // {"TotalCount":3,"Result":[...]}. A Result object or scalar is taken as its text
                // instead, and getString on an object yields its serialized JSON.
                if (!(mJsonObject.get("Result") instanceof JSONArray)) {
                    data = mJsonObject.getString("Result");
                    mJsonObject.remove("Result");
                }
            }
            if (status == 100) {
                // data is empty when Result is missing, is an array, or is the empty string, and
                // in each case the parser receives the leftover object rather than Result.
                if (TextUtils.isEmpty(data)) {
                    return parser.parse(mJsonObject.toString());
                } else {
                    return parser.parse(data);
                }
            } else if (status == -2) {
                // -2 marks an authentication failure and keeps Msg as the error text, so callers
                // can tell it apart from other server errors.
                throw new AuthFailureError(message);
            } else {
                throw new Exception(message);
            }
        } catch (AuthFailureError e) {
            // Catching AuthFailureError first keeps its type when it is rethrown; the next clause
            // would otherwise turn it into a plain Exception.
            throw new AuthFailureError(e.getMessage());
        } catch (Exception e) {
            // Any other failure, whether JSON syntax, a wrong value type or a parser error, is
            // rethrown as a plain Exception that keeps only the message and not the original
            // exception type.
            throw new Exception(e.getMessage());
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building or parsing a very large response is turned into
            // an ordinary Exception, so callers that catch Exception also handle it.
            throw new Exception("Error parsing JSON response OOM");
        }
    }

    // 解析 Result/Message/Data 格式的响应，Result 为 1 表示成功
    private synchronized static ZType parseResultResponse(Parser<? extends ZType> parser,
                                                          String json) throws Exception {
        if (DebugUtils.getInstance().isDebug()) {
            Log.d("DataAnalysis", json);
        }
        try {
            JSONObject mJsonObject = new JSONObject(json);
            // Result defaults to 0, so a response without a Result key is a failure here, unlike
            // the Status default of 100 in parseStatusResponse.
            int result = 0;
            String message = "";
            String data = "";
            if (mJsonObject.has("Result")) {
                result = mJsonObject.getInt("Result");
                mJsonObject.remove("Result");
            }
            if (mJsonObject.has("Message")) {
                message = mJsonObject.getString("Message");
                mJsonObject.remove("Message");
            }
            if (mJsonObject.has("Data")) {
                // Same array rule as parseStatusResponse, applied to Data: an array stays in the
                // leftover object, while an object or scalar is passed on as its text.
                if (!(mJsonObject.get("Data") instanceof JSONArray)) {
                    data = mJsonObject.getString("Data");
                    mJsonObject.remove("Data");
                }
            }
            // Only Result 1 is success, and no code maps to AuthFailureError here; every failure
            // becomes a plain Exception with Message as its text.
            if (result == 1) {
                if (TextUtils.isEmpty(data)) {
                    return parser.parse(mJsonObject.toString());
                } else {
                    return parser.parse(data);
                }
            } else {
                throw new Exception(message);
            }
        } catch (Exception e) {
            // Rewraps any failure as a plain Exception that keeps only the message.
            throw new Exception(e.getMessage());
        } catch (OutOfMemoryError e) {
            throw new Exception("Error parsing JSON response OOM");
        }
    }

    public static void exit() {
        // After this, getInstance returns null until init runs again.
        if (instance != null) {
            instance = null;
        }
    }

    public static final synchronized DataAnalysis getInstance() {
        // Shares the class lock with init, so a caller never sees a half-built instance while init
        // is running.
        return instance;
    }

    public static synchronized boolean init(BaseApplication application) {
        // Only the first call builds the instance. Later calls return true and keep the first
        // application, ignoring the argument they pass.
        if (instance == null) {
            try {
                instance = new DataAnalysis(application);
                return true;
            } catch (Exception e) {
                // false is returned only if the constructor throws; the constructor shown only
                // assigns a field.
                return false;
            }
        }
        return true;
    }

    // 广告
    public Object parserAdInfo(int screenWidth, String response) throws AuthFailureError, Exception {
        // Reads the Status/Msg envelope itself instead of using parseStatusResponse, then fills a
        // TcAdvertising from Result, or from the top-level object when Result is absent. A Result
        // that is not a JSON object makes getJSONObject throw.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            TcAdvertising tcAdvertising = new TcAdvertising();
            if (data.has("adTitle")) {
                tcAdvertising.setAdTitle(data.getString("adTitle"));
            }
            // Picks one of three image fields by screen width. For example, 360 selects
            // img_android_1, 480 selects img_android_2, and 720 or more selects img_android_3.
            // Widths exactly 400 and 600 fall to the higher tier. A missing field leaves the ad
            // path unset.
            if (screenWidth < 400) {
                if (data.has("img_android_1")) {
                    tcAdvertising.setAdPath(data.getString("img_android_1"));
                }
            } else if (screenWidth < 600) {
                if (data.has("img_android_2")) {
                    tcAdvertising.setAdPath(data.getString("img_android_2"));
                }
            } else {
                if (data.has("img_android_3")) {
                    tcAdvertising.setAdPath(data.getString("img_android_3"));
                }
            }
            if (data.has("PicUrl")) {
                tcAdvertising.setPicUrl(data.getString("PicUrl"));
            }
            if (data.has("startDate")) {
                tcAdvertising.setStartDate(data.getString("startDate"));
            }
            if (data.has("endDate")) {
                tcAdvertising.setEndDate(data.getString("endDate"));
            }
            // Yields null whenever isValid reports false, so callers must handle a missing ad as
            // well as a thrown error.
            return !tcAdvertising.isValid() ? null : tcAdvertising;
        } else if (status == -2) {
            // Unlike parseStatusResponse, this AuthFailureError carries no Msg text.
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 车辆品牌 车系 车型
    public Object parserBrandSeriesModel(String listName, String response) throws AuthFailureError,
            Exception {
        // A listName matching none of the three branches leaves result null, and null is returned.
        // The brand and model branches use the Result/Message/Data envelope through
        // parseResultResponse.
        ZType result = null;
        if (listName == "loading_brand") {
            result = parseResultResponse(new GroupParser(new TcBrandParser()), response);
        } else if (listName == "loading_cars") {
            // Parses a group of series items and then flattens it. For example, two items holding
            // 3 and 2 SerialDetail entries produce one group of 5 entries, in item order.
            ZGroup<TcCarSeriesItem> mTcCarSeriesItems = (ZGroup<TcCarSeriesItem>) parseResultResponse(
                    new GroupParser(new TcCarSeriesParser()), response);
            ZGroup mTcSerialDetails = new ZGroup<>();
            if (mTcCarSeriesItems != null) {
                Iterator<TcCarSeriesItem> it = mTcCarSeriesItems.iterator();
                while (it.hasNext()) {
                    TcCarSeriesItem mTcCarSeriesItem = (TcCarSeriesItem) it.next();
                    // updateSereis runs on each item before its SerialDetail is copied, so the
                    // flattened group holds whatever that call leaves in the list.
                    mTcCarSeriesItem.updateSereis();
                    mTcSerialDetails.addAll(mTcCarSeriesItem.SerialDetail);
                }
                return mTcSerialDetails;
            }
            // When parsing yields null, this branch still returns an empty group rather than null.
            return mTcSerialDetails;
        } else if (listName == "loading_models") {
            result = parseResultResponse(new GroupParser(new TcModelsParser()), response);
        }
        return result;
    }

    // 商家信息
    public TcRealBusiness parserBusinessInfo(String response) throws AuthFailureError, Exception {
        // Checks the envelope here only to read TotalCount from the top level. It then parses the
        // original response string again through parseStatusResponse, which re-checks Status and
        // builds the business group from the Result array.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealBusiness mTcRealBusiness = new TcRealBusiness();
            // optInt gives 0 when TotalCount is missing or not numeric.
            mTcRealBusiness.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealBusiness.mTcBusiness = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcBusinessParser()), response);
            return mTcRealBusiness;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 商家访问记录信息
    public TcBusinessInfo parserBusinessVisitLogInfo(String response) throws AuthFailureError,
            Exception {
        // Parses a single TcBusinessInfo object rather than a group, from Result or from the
        // leftover top-level object.
        return (TcBusinessInfo) parseStatusResponse(new TcBusinessInfoParser(), response);
    }

    // 车系参数配置
    public Object parserCarConfigInfo(String response) throws AuthFailureError, Exception {
        // Returns the ZGroup built by GroupParser, typed as Object, so callers must cast it.
        return parseStatusResponse(new GroupParser(new TcCarConfigParser()), response);
    }

    // 车辆详细
    public TcCarDetail parserCarDetailInfo(String response) throws AuthFailureError, Exception {
        // The cast assumes TcCarDetailParser produces a TcCarDetail; any other type fails with
        // ClassCastException here.
        return (TcCarDetail) parseStatusResponse(new TcCarDetailParser(), response);
    }

    // 车辆列表
    public TcRealCar parserCarsInfo(String response) throws AuthFailureError, Exception {
        // Same two-pass pattern as parserBusinessInfo. TotalCount comes from the top level, and
        // the car group comes from re-parsing the untouched response.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealCar mTcRealCar = new TcRealCar();
            mTcRealCar.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealCar.mTcCars = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcCarParser()), response);
            return mTcRealCar;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 城市数据
    public Object parserCityInfo(String response) throws AuthFailureError, Exception {
        // Returns a group of TcProvinceParser results as Object.
        return parseStatusResponse(new GroupParser(new TcProvinceParser()), response);
    }

    // 扣点信息
    public Object parserDeductionInfo(String response) throws AuthFailureError, Exception {
        // Returns a group of TcMarketDeductionParser results as Object.
        return parseStatusResponse(new GroupParser(new TcMarketDeductionParser()), response);
    }

    // 描述
    public String parserDescriptInfo(String response) throws AuthFailureError, Exception {
        // Uses no entity parser. On success it returns Result as text, and null when Result is
        // absent; an object or array Result comes back as its serialized JSON.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        String data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getString("Result");
            }
            return data;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 设备im Token
    public Object parserDeviceIMInfo(String response) throws AuthFailureError, Exception {
        // Builds a DeviceIM from Result, or from the top level when Result is missing. The token
        // stays unset when Token is absent, and the object is still returned.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            DeviceIM mDeviceIM = new DeviceIM();
            if (data.has("Token")) {
                mDeviceIM.setToken(data.getString("Token"));
            }
            return mDeviceIM;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 筛选条件
    public Object parserFiltersInfo(String response) throws AuthFailureError, Exception {
        // Returns a group of TcFiltersParser results as Object.
        return parseStatusResponse(new GroupParser(new TcFiltersParser()), response);
    }

    // 买卖信息列表数据
    public TcRealBuySellInfo parserForCarInfo(String response) throws AuthFailureError, Exception {
        // pagecount is read from inside Result, so Result must be a JSON object or getJSONObject
        // throws. parseStatusResponse then receives that object as text and hands it to the
        // buy/sell group parser.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealBuySellInfo mTcRealBuySellInfo = new TcRealBuySellInfo();
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            // Falls back to the top-level object when Result is absent; a missing pagecount gives
            // 0.
            mTcRealBuySellInfo.pagecount = data.optInt("pagecount");
            mTcRealBuySellInfo.mTcBuySellInfos = (ZGroup) parseStatusResponse(
                    new GroupParser(new TcBuySellInfoParser()), response);
            return mTcRealBuySellInfo;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 热点指数
    public Object parserHotIndexInfo(String response) throws AuthFailureError, Exception {
        // Parses a single hot-index object rather than a group.
        return parseStatusResponse(new TcHotIndexParser(), response);
    }

    // 联系人信息
    public Object parserLinkManInfo(String response) throws AuthFailureError, Exception {
        // Returns a group of TcContactParser results as Object.
        return parseStatusResponse(new GroupParser(new TcContactParser()), response);
    }

    // 统计数量
    public TcMainCount parserMainCount(String response) throws AuthFailureError, Exception {
        // The cast assumes TcMainCountParser produces a TcMainCount.
        return (TcMainCount) parseStatusResponse(new TcMainCountParser(), response);
    }

    // 市场车辆详细
    public Object parserMarketCarDetailInfo(String response) throws AuthFailureError, Exception {
        // Parses a single market car detail, typed as Object.
        return parseStatusResponse(new TcMarketCarDetailParser(), response);
    }

    // 市场车辆列表
    public Object parserMarketCars(String response) throws AuthFailureError, Exception {
        // Same two-pass pattern as parserCarsInfo, but fills a TcRealMarketCar through
        // TcMarketCarsParser and returns it as Object.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealMarketCar mTcRealMarketCar = new TcRealMarketCar();
            mTcRealMarketCar.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealMarketCar.mTcCars = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcMarketCarsParser()), response);
            return mTcRealMarketCar;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 市场摘要信息
    public Object parserMarketInfo(String response) throws AuthFailureError, Exception {
        // Parses a single market summary object.
        return parseStatusResponse(new TcMarketInfoParser(), response);
    }

    // 我的买卖信息列表数据获取
    public TcRealMyBuySellInfo parserMyForCarInfo(String response) throws AuthFailureError,
            Exception {
        // Same as parserForCarInfo, but for the caller's own buy/sell entries: pagecount comes
        // from the Result object, and the list comes from re-parsing the whole response.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealMyBuySellInfo mTcRealMyBuySellInfo = new TcRealMyBuySellInfo();
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            mTcRealMyBuySellInfo.pagecount = data.optInt("pagecount");
            mTcRealMyBuySellInfo.mTcMyBuySellInfos = (ZGroup) parseStatusResponse(
                    new GroupParser(new TcMyBuySellInfoParser()), response);
            return mTcRealMyBuySellInfo;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 订单询价车辆
    public TcRealOrderCars parserOrderCarsInfo(String response) throws AuthFailureError, Exception {
        // Reads both pagecount and rowcount from the Result object, or from the top level without
        // Result. Each is 0 when missing, and the order group is then parsed from the full
        // response.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealOrderCars mTcRealOrderCars = new TcRealOrderCars();
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            mTcRealOrderCars.pagecount = data.optInt("pagecount");
            mTcRealOrderCars.rowcount = data.optInt("rowcount");
            mTcRealOrderCars.OrderList = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcOrderCarsParser()), response);
            return mTcRealOrderCars;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 新闻消息
    public TcRealNews parserRealNewsInfo(String response) throws AuthFailureError, Exception {
        // TotalCount is read from the top level, and the news group comes from re-parsing the
        // original response with TcNewsParser.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealNews mTcRealNews = new TcRealNews();
            mTcRealNews.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealNews.mTcNews = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcNewsParser()), response);
            return mTcRealNews;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 购车统计
    public TcRealStatisticsBuy parserRealStatisticsBuyInfo(String response)
            throws AuthFailureError, Exception {
        // Same two-pass pattern: TotalCount from the top level, then a purchase-statistics group
        // parsed from the untouched response.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealStatisticsBuy mTcRealStatisticsBuy = new TcRealStatisticsBuy();
            mTcRealStatisticsBuy.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealStatisticsBuy.mTcStatisticsBuys = (ZGroup) parseStatusResponse(
                    new GroupParser(new TcStatisticsBuyParser()), response);
            return mTcRealStatisticsBuy;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 消费统计
    public TcRealStatisticsConsume parserRealStatisticsConsumeInfo(String response)
            throws AuthFailureError, Exception {
        // Same two-pass pattern, filling a consumption-statistics group.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealStatisticsConsume mTcRealStatisticsConsume = new TcRealStatisticsConsume();
            mTcRealStatisticsConsume.totalCount = mJsonObject.optInt("TotalCount");
            mTcRealStatisticsConsume.mTcStatisticsConsumes = (ZGroup) parseStatusResponse(
                    new GroupParser(new TcStatisticsConsumeParser()), response);
            return mTcRealStatisticsConsume;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 刷新车辆详细
    public Object parserRefreshCarDetailInfo(String response) throws AuthFailureError, Exception {
        // Parses a single refresh result object.
        return parseStatusResponse(new TcRefreshDetailParser(), response);
    }

    // 保存描述
    public Object parserSaveDescriptInfo(String response) throws AuthFailureError, Exception {
        // Returns two types. It gives Boolean true when Status is 100 and Result is 1; with Status
        // 100 and any other Result it returns the Msg string. Result defaults to -1, so a missing
        // Result also returns Msg.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        int result = -1;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (mJsonObject.has("Result")) {
            result = mJsonObject.getInt("Result");
            mJsonObject.remove("Result");
        }
        if (status == 100) {
            if (result == 1) {
                return Boolean.valueOf(true);
            } else {
                return message;
            }
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 订阅
    public Boolean parserSubscriber(String response) throws AuthFailureError, Exception {
        // Requires Result to be a JSON object with an integer isNeed; either one missing makes the
        // JSON calls throw. isNeed 1 gives true, and any other value gives false.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            data = mJsonObject.getJSONObject("Result");
            if (data != null && data.getInt("isNeed") == 1) {
                return Boolean.valueOf(true);
            } else {
                return Boolean.valueOf(false);
            }
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 更新APP信息
    public Object parserUpdateInfo(String response) throws Exception {
        // The cast assumes TcUpdateResultParser produces a TcUpdateResult; the value is still
        // returned as Object.
        return (TcUpdateResult) parseStatusResponse(new TcUpdateResultParser(), response);
    }

    public Object parserUserInfo() {
        // Re-parses the response cached by a previous successful parserUserInfo(String), read from
        // the user_config/user_info keys with an empty default. An empty cache makes the result
        // null.
        return parserUserInfo(SpUtil.getString2(application.getApplicationContext(), "user_config",
                "user_info", ""));
    }

    // 用户相关信息
    public Object parserUserInfo(String response) {
        // An empty or null response returns null before any parsing, so nothing is cached or
        // handed to the application.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        TcLoginResult result = null;
        try {
            result = (TcLoginResult) parseStatusResponse(new TcLoginResultParser(), response);
            // initLoginResult runs before the null check below, so the application also receives a
            // null result when the parser yields one.
            application.initLoginResult(result);
        } catch (Exception e) {
            // Parse and server errors are not thrown. Their message is returned as a String, so
            // callers must check whether the Object is a TcLoginResult or an error text.
            return e.getMessage();
        }
        if (result == null) {
            return result;
        }
        // Only a non-null login result is cached, and it overwrites any earlier copy; this is what
        // the no-argument overload reads back.
        SpUtil.saveString(application.getApplicationContext(), "user_config",
                "user_info", response);
        return result;
    }

    public ZGroup<User> parserUserInfos(String response) throws AuthFailureError, Exception {
        // Checks the envelope here and then re-parses the untouched response into a User group,
        // which parseStatusResponse builds from the Result array.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            return (ZGroup<User>) parseStatusResponse(new GroupParser(
                    new UserParser()), response);
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 需求车辆列表
    public TcRealVendorneedCars parserVendorneedCarsInfo(String response)
            throws AuthFailureError, Exception {
        // pagecount and vendorcount come from the Result object, or from the top level without
        // Result. The intent-car list is then parsed from the full response with
        // TcIntentCarParser.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        JSONObject data = null;
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealVendorneedCars mTcRealVendorneedCars = new TcRealVendorneedCars();
            if (mJsonObject.has("Result")) {
                data = mJsonObject.getJSONObject("Result");
            } else {
                data = mJsonObject;
            }
            mTcRealVendorneedCars.pagecount = data.optInt("pagecount");
            mTcRealVendorneedCars.vendorcount = data.optInt("vendorcount");
            mTcRealVendorneedCars.carlist = (ZGroup) parseStatusResponse(
                    new GroupParser(new TcIntentCarParser()), response);
            return mTcRealVendorneedCars;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }

    // 访问记录
    public TcRealVisitLog parserVisitLogInfo(String response) throws AuthFailureError, Exception {
        // TotalCount from the top level fills the visit log's TotalCount field, and the visit
        // entries come from re-parsing the original response.
        JSONObject mJsonObject = new JSONObject(response);
        int status = 100;
        String message = "";
        if (mJsonObject.has("Status")) {
            status = mJsonObject.getInt("Status");
            mJsonObject.remove("Status");
        }
        if (mJsonObject.has("Msg")) {
            message = mJsonObject.getString("Msg");
            mJsonObject.remove("Msg");
        }
        if (status == 100) {
            TcRealVisitLog mTcRealVisitLog = new TcRealVisitLog();
            mTcRealVisitLog.TotalCount = mJsonObject.optInt("TotalCount");
            mTcRealVisitLog.mTcVisitLogs = (ZGroup) parseStatusResponse(new GroupParser(
                    new TcVisitLogParser()), response);
            return mTcRealVisitLog;
        } else if (status == -2) {
            throw new AuthFailureError();
        } else {
            throw new Exception(message);
        }
    }
}
