/*
 * Builds the HTTP plumbing: a lazily created singleton that makes request queues, runs one
 * blocking request, and keeps one shared upload queue. Each path wraps an HttpStack in a
 * BasicNetwork using UTF-8. Stacks built here get a user agent assembled once from the app
 * version, OS release, locale, device model and build id, then cached for later stacks. The upload
 * queue is created on first demand and reused until clearUploadQueue or exit stops and drops it.
 */
package cn.welretec.zcore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.welretec.zcore.http.BasicNetwork;
import cn.welretec.zcore.http.RequestQueue;
import cn.welretec.zcore.http.base.HttpStack;
import cn.welretec.zcore.http.base.Network;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.network.HurlStack;
import cn.welretec.zcore.http.network.MultiPartStack;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.util.DiskCache;

import java.util.Locale;

/**
 * @brief 网络类
 * 
 */
public class HttpUtils {

    /**
     * 默认的cache目录名称
     */
    private static final String DEFAULT_CACHE_DIR = "sampleapp";

    /**
     * 单实例
     */
    private static HttpUtils mSingleton = null;

    /**
     * 上传队列
     */
    private RequestQueue uploadQueue;

    /**
     * 客户端头部标记
     */
    private String userAgent;

    private HttpUtils() {

    }

    /**
	 * 释放
	 */
    public static void exit() {
        if (mSingleton != null) {
            mSingleton.clearUploadQueue();
            mSingleton = null;
        }
    }

    /**
     * 获取客户端头部标记
     * @param context 上下文环境
     * @return 头部标记
     */
    private String getCurUserAgent(Context context) {
        // The string is built only while userAgent is null or empty; otherwise, including after
        // setUserAgent with a non-empty value, the cached value is returned and the context is not
        // used.
        if (TextUtils.isEmpty(userAgent)) {

            Locale locale = Locale.getDefault();
            StringBuffer buf = new StringBuffer();

            String version = Build.VERSION.RELEASE;
            if (version.length() > 0) {
                buf.append(version);
            } else {
                // default to "1.0"
                buf.append("1.0");
            }
            buf.append("; ");

            String language = locale.getLanguage();
            if (language != null) {
                buf.append(language.toLowerCase());
                // For an English (United States) locale this appends "en-us".
                String country = locale.getCountry();
                if (country != null) {
                    buf.append("-");
                    buf.append(country.toLowerCase());
                }
            } else {
                // default to "en"
                buf.append("en");
            }

            // The model is added only on release builds of the platform, where CODENAME is "REL".
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    buf.append("; ");
                    buf.append(model);
                }
            }

            String id = Build.ID;
            if (id.length() > 0) {
                buf.append(" Build-");
                buf.append(id);
            }

            // Example: app version 2.3, release 11, locale en_US, model ModelX and build id ABC1
            // give "sampleapp/2.3/Android 11; en-us; ModelX Build-ABC1".
            userAgent = String.format("%s/%s/Android %s", DEFAULT_CACHE_DIR,
                    getVersionName(context), buf);
        }
        return userAgent;
    }

    /**
     * 单实例获取接口
     * @return HttpUtils实例
     */
    public static final synchronized HttpUtils getInstance() {
        // Creates the instance on first call, so init need not be called first; this returns null
        // only if construction threw inside init.
        if (mSingleton == null) {
            init();
        }
        return mSingleton;
    }

    /**
     * 获取程序的版本号
     * @param context 上下文环境
     * @return 程序版本号
     */
    private String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Any failure in this lookup leaves packageInfo null, so the version falls back to
            // "1.0".
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0); 
        } catch (Exception e) {

        }
        if (packageInfo == null) {
            return "1.0";
        } else {
            return packageInfo.versionName;
        }
    }

    /**
     * 单例初始化接口
     * @return true:成功 false:失败
     */
    public static synchronized boolean init() {
        boolean bRet = true;
        if (mSingleton == null) {
            try {
                mSingleton = new HttpUtils();
            } catch (Exception e) {
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * 清除上传队列
     */
    public void clearUploadQueue() {
        if (null != uploadQueue) {
            uploadQueue.stop();
            uploadQueue = null;
        }
    }

    /**
     * 获取请求数据
     * @param context 上下文环境
     * @param request 请求体
     * @return 返回值
     */
    public Object getResponseData(Context context, Request<?> request) {
        // A new network with a multipart stack is built on each call, and the request runs
        // synchronously on the calling thread.
        Network network = new BasicNetwork(new MultiPartStack(getCurUserAgent(context)), "UTF-8");
        NetworkResponse response = null;
        try {
            response = network.performRequest(request);
        } catch (VolleyError e) {
        }
        // A VolleyError is swallowed above and leaves response null, so callers get null both for
        // a network failure and for a result that parses to null.
        if (response != null) {
            return request.parseNetworkResponse(response).result;
        } else {
            return null;
        }
    }

    /**
     * 构建一个RequestQueue
     * @param context 上下文环境
     * @return 请求队列
     */
    public RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null, null);
    }

    /**
     * 构建一个RequestQueue
     * @param context 上下文环境
     * @param stack 网络堆栈
     * @return 请求队列
     */
    public RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return newRequestQueue(context, stack, null);
    }

    /**
     * 构建一个RequestQueue,并且可以设置磁盘缓冲
     * @param context 上下文环境
     * @param stack 网络堆栈
     * @param cache 磁盘缓存
     * @return 请求队列
     */
    public RequestQueue newRequestQueue(Context context, HttpStack stack,
            DiskCache cache) {
        // A caller-supplied stack is used as given and does not receive this class's user agent; a
        // null cache is passed to RequestQueue unchanged.
        if (stack == null) {
            // The HttpURLConnection-based stack (the Apache client of API 8 and below is gone).
            stack = new HurlStack(getCurUserAgent(context));
        }

        BasicNetwork network = new BasicNetwork(stack, "UTF-8");
        RequestQueue queue = new RequestQueue(network, cache);

        // The queue is started before being returned, and this class keeps no reference to it, so
        // clearUploadQueue and exit do not stop it.
        queue.start();
        return queue;
    }

    /**
     * 构建一个RequestQueue,并且可以设置磁盘缓冲
     * @param context 上下文环境
     * @param cache 磁盘缓存
     * @return 请求队列
     */
    public RequestQueue newRequestQueue(Context context, DiskCache cache) {
        return newRequestQueue(context, null, cache);
    }

    /**
     * 构建一个上传用的UploadQueue
     * @param context 上下文环境
     * @return 上传队列
     */
    public RequestQueue newUploadQueue(Context context) {
        // Later calls return the existing queue regardless of the context passed, so only the
        // first call builds a network.
        if (null != uploadQueue) {
            return uploadQueue;
        }
        BasicNetwork network = new BasicNetwork(
                new MultiPartStack(getCurUserAgent(context)), "UTF-8");
        uploadQueue = new RequestQueue(network);
        uploadQueue.start();
        return uploadQueue;
    }

    /**
	 * 设置userAgent
	 * @param userAgent
	 */
	public void setUserAgent(String userAgent) {
		// A non-empty value replaces the built string for stacks created afterwards, while stacks
		// already created keep what they were given; null or empty makes the next use rebuild it.
		this.userAgent = userAgent;
	}
}
