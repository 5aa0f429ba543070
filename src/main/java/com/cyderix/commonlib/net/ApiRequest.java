/*
 * Describes one API call and turns it into what HttpClient needs: a signed URL, an optional POST
 * body, the response type and listeners. execute creates an HttpClient and hands this object to
 * dispatch, which reads it back through the getters. The URL query and the POST body both pass
 * through addCommonParams, which adds token, timestamp, equipmentNumber and version. For GET all
 * params go into the signed URL query; for POST only the common ones do, and the params go into
 * the body. Each call to getFullUrl or getPostBody recomputes the timestamp and the signature.
 */
package com.cyderix.commonlib.net;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyderix.commonlib.ApiConfig;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.net.entity.EntityBase;
import com.cyderix.commonlib.util.Md5Util;
import com.cyderix.commonlib.util.UrlCodec;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApiRequest extends JSONObject {
    private final String className = getClass().getSimpleName();
    /**
     * These are the only values getMethodValue accepts; any other value stored by setMethod makes
     * it throw.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /** 结果返回的Model类 */
    private Class<? extends EntityBase> entityClass;

    /** 请求的接口URL */
    private String url;
    /** GET = 0 POST = 1 */
    private int method;

    /** 请求参数 ContentValues=》实现了可序列化的values，键值对的类型均为数据库的类型 */
    private ContentValues params;

    /** 是否执行缓存 */
    private boolean cacheEnabled;
    /** 包含文件参数 */
    private List<byte[]> fileParts;
    /** 下载文件进度Listener */
    private Response.ProgressListener errorListener;
    /**
     * Set by executeWithFiles; HttpClient passes it to RequestBuilder only on the JSON path.
     */
    private ProgressListener progressListener;

    /** 下载文件名 */
    private String tag;

    /** 过期时间点 */
    private long expireTime;

    /** 是否读取本地json */
    private boolean shouldCache;
    /**
     * Name, without the .json suffix, of the asset HttpClient reads instead of the network when
     * shouldCache is true.
     */
    private String cacheKey;

    /** Response Type */
    private RequestBuilder.ResponseType responseType = RequestBuilder.ResponseType.JSON;

    /** 当前需要请求的ID */
    private int requestId = -1;

    /** UserToken */
    private String token;
    /** 时间偏移量（秒） */
    private long timeOffset;
    /** 设备编号 */
    private String equipmentNumber;
    /** 版本号 */
    private String version;

    /**
     * These values feed addCommonParams: a null or empty token, equipmentNumber or version is left
     * out of the query, while timeOffset is always added to the timestamp.
     */
    public ApiRequest(String token, long timeOffset, String equipmentNumber, String version) {
        this.token = token;
        this.timeOffset = timeOffset;
        this.equipmentNumber = equipmentNumber;
        this.version = version;
    }

    /**
     * Stores an absolute deadline in epoch milliseconds; for example, MINUTES with 5 gives the
     * current time plus 300000.
     */
    public void setExpireAfter(TimeUnit unit, int amount) {
        this.expireTime = System.currentTimeMillis() + unit.toMillis(amount);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Each call builds a new HttpClient; which callback type is expected depends on
     * getResponseType.
     */
    public void execute(Context context, HttpClient.Callback callback) {

        HttpClient httpClient = new HttpClient(context);
        httpClient.dispatch(this, callback);
    }

    /**
     * The parts and the listener are stored before executing; on the JSON path, non-empty parts
     * make RequestBuilder build the multipart JsonRequest.
     */
    public void executeWithFiles(Context context, HttpClient.Callback callback, List<byte[]> fileParts,
            ProgressListener progressListener) {
        this.fileParts = fileParts;
        this.progressListener = progressListener;
        execute(context, callback);
    }

    /**
     * Throws instead of returning null; inside HttpClient's JSON listeners that exception is shown
     * as a toast and the callback is not called.
     */
    public Class<? extends EntityBase> getEntityClass() {
        if (entityClass == null)
            throw new IllegalStateException("Please Set Field 'clazz' Value");
        return entityClass;
    }

    public void setEntityClass(Class<? extends EntityBase> entityClass) {
        this.entityClass = entityClass;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * 0 为GET，1为POST
     */
    public int getMethodValue() {
        // Maps the stored method to the code RequestBuilder expects and throws for anything else,
        // so a bad setMethod surfaces when HttpClient builds the request.
        int methodCode;
        if (method == ApiRequest.METHOD_GET) {
            methodCode = 0;
        } else if (method == ApiRequest.METHOD_POST) {
            methodCode = 1;
        } else {
            throw new IllegalStateException("Request Method Value Is GET or POST ");
        }
        return methodCode;
    }

    /**
     * Throws when url is null or empty. For GET, params plus the common params are signed into the
     * query, and the common params are written into the params object itself. For POST, only the
     * common params are signed, because params go into the body.
     */
    private String buildUrlWithParams() {
        if (url == null || "".equals(url))
            throw new IllegalStateException("Please Set Field 'reqUrl' Value");

        String fullUrl = url;

        if (method == ApiRequest.METHOD_GET) {
            fullUrl += buildSignedQuery(params);
        } else {
            fullUrl += buildSignedQuery(null);
        }
        return fullUrl;
    }

    public String getFullUrl() {
        // Prefixes the host and app path from ApiConfig; only HttpClient's JSON path sends to this
        // full form.
        return ApiConfig.resolveApiHost() + ApiConfig.getAppPath() + buildUrlWithParams();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPostBody() {
        // Returns null for GET; for POST the body is the query string of params plus the common
        // params.
        if (method == ApiRequest.METHOD_POST) {
            return buildQuery();
        }
        return null;
    }

    /**
     * Writes into the given ContentValues, or into a new one when it is null, and returns it, so a
     * caller's map is changed in place and keys with the same names are overwritten.
     */
    public ContentValues addCommonParams(ContentValues contentValues) {
        if (contentValues == null)
            contentValues = new ContentValues();
        // Only the token is encoded with UrlCodec here; the other values are stored as given.
        if (!TextUtils.isEmpty(token))
            contentValues.put("token", UrlCodec.encode(token));
        // Seconds since the epoch shifted by timeOffset seconds; for example, 1000500 ms with an
        // offset of 3 gives 1003.
        contentValues.put("timestamp", System.currentTimeMillis() / 1000 + timeOffset);
        if (!TextUtils.isEmpty(equipmentNumber))
            contentValues.put("equipmentNumber", equipmentNumber);
        if (!TextUtils.isEmpty(version))
            contentValues.put("version", version);
        return contentValues;
    }

    /**
     * 设置查询参数
     * 
     * @param params
     */
    public void setParams(ContentValues params) {
        this.params = params;
    }

    /**
     * 生成POST请求的查询串
     * 
     * @return
     */
    private String buildQuery() {
        // Stores the merged values back into the params field, so later calls reuse them with a
        // fresh timestamp.
        params = addCommonParams(params);
        // An empty Uri builder is used only to join key=value pairs with &; getQuery then returns
        // that part alone.
        Uri.Builder builder = Uri.parse("").buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                try {
                    builder.appendQueryParameter(key, String.valueOf(value));
                } catch (Exception e) {
                    // If a value cannot be appended, the key is still sent with an empty value.
                    builder.appendQueryParameter(key, "");
                }
            }
        }
        // The query is built twice: once for the debug display and once for the return value.
        ToastUtil.showQuery(builder.build().getQuery(), "");
        return builder.build().getQuery();
    }

    /**
     * 拼接公用参数和传入参数，并在末尾加上 sign
     * 
     * @param contentValues
     *            需要拼接的参数，可为null
     * @return 以"?"开头的参数串 + sign
     */
    public String buildSignedQuery(ContentValues contentValues) {
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        // 添加公用参数
        contentValues = addCommonParams(contentValues);
        // After addCommonParams the map is never null and always holds timestamp, so the loop
        // emits at least one pair.
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                builder.append(key);
                builder.append("=");
                builder.append(contentValues.get(key));
                builder.append("&");
            }
        }
        // Removes the trailing & that the loop leaves after the last pair.
        String truncUri = builder.substring(0, builder.length() - 1);
        // The sign is the uppercase hex MD5 of the query, including its leading ?, followed by a
        // constant suffix; for example, "?timestamp=1003" becomes "?timestamp=1003&sign=" plus
        // that hash. Pairs are hashed in keySet order, exactly as they appear in the string.
        truncUri = truncUri + "&sign=" + Md5Util.md5HexUpper(truncUri + "SIGN_SALT_PLACEHOLDER");
        return truncUri;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public List<byte[]> getFileParts() {
        return fileParts;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public Response.ProgressListener getErrorListener() {
        return errorListener;
    }

    /**
     * Stores into the field that getErrorListener returns; HttpClient forwards it to
     * RequestBuilder.setRequestListener, which hands it to FileRequest.
     */
    public void setProgressListener(Response.ProgressListener requestListener) {
        this.errorListener = requestListener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RequestBuilder.ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(RequestBuilder.ResponseType responseType) {
        this.responseType = responseType;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * HttpClient reads this as the timeout for JSON requests, and RequestBuilder applies only
     * positive values.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
