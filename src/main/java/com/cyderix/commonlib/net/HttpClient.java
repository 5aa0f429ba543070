/*
 * Runs an ApiRequest through RequestBuilder and reports the outcome to a Callback. dispatch picks
 * a path by response type. JSON requests use the full signed URL, are parsed into the request's
 * entity class and reported through notifyResult, which chooses onSuccess or onFailure by
 * isSuccess. STRING and FILE requests use the bare url and call onSuccess with the raw result or
 * onFailure(null). JSON errors become a synthetic JSON holding a status code and message, so they
 * reach the callback as entities. When the request asks for cached data, an asset file is read on
 * a worker thread and parsed on the main thread.
 */
package com.cyderix.commonlib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.volley.NetworkError;
import com.cyderix.commonlib.net.volley.ParseError;
import com.cyderix.commonlib.net.volley.RequestError;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.net.volley.ServerError;
import com.cyderix.commonlib.net.entity.EntityBase;
import com.cyderix.commonlib.util.FakeDataLoader;

import java.io.File;

import org.json.JSONObject;

public class HttpClient {

    /** 自定义网络类型 */
    public static final String STATUS_NETWORK_ERROR = "1001";
    /**
     * tagErrorCode writes these codes onto errors; the JSON path places them in the Status field
     * of the error entity.
     */
    public static final String STATUS_SERVER_ERROR = "1002";
    public static final String STATUS_PARSE_ERROR = "1003";
    private Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * A null request or the IMAGE type does nothing and never calls the callback. The casts are
     * unchecked, so the callback's type argument must match the response type.
     */
    public void dispatch(ApiRequest request, Callback<?> callback) {
        if (request != null) {
            if (request.getResponseType() == RequestBuilder.ResponseType.JSON) {
                requestJson(request, (Callback<EntityBase>)callback);
            } else if (request.getResponseType() == RequestBuilder.ResponseType.FILE) {
                requestFile(request, (Callback<File>)callback);
            } else if (request.getResponseType() == RequestBuilder.ResponseType.STRING) {
                requestString(request, (Callback<String>)callback);
            }
        }
    }

    /**
     * Uses the bare url from getUrl with no host and no signing; RequestBuilder's STRING branch
     * also ignores the method and the body.
     */
    private void requestString(ApiRequest request, final Callback<String> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(request.getUrl());
        builder.setMethod(request.getMethodValue());
        builder.setBody(request.getPostBody());
        builder.setSuccessListener(new Response.Listener<String>() {

            @Override
            public void onResponse(String t) {
                if (callback != null) {
                    try {
                        // An exception thrown by onSuccess is turned into onFailure(null).
                        callback.onSuccess(t);
                    } catch (Exception e) {
                        callback.onFailure(null);
                    }
                }
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (callback != null) {
                    try {
                        // The code is set on the error object, but the callback only receives
                        // null, and any exception here is dropped.
                        tagErrorCode(error);
                        callback.onFailure(null);
                    } catch (Exception e) {
                    }
                }
            }
        });
        builder.setShouldCache(request.isCacheEnabled());
        builder.setResponseType(request.getResponseType());
        builder.execute();
    }

    /**
     * 文件下载
     * 
     * @param request
     * @param callback
     */
    private void requestFile(ApiRequest request, final Callback<File> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(request.getUrl());
        builder.setMethod(request.getMethodValue());
        builder.setBody(request.getPostBody());
        builder.setSuccessListener(new Response.Listener<File>() {

            @Override
            public void onResponse(File file) {
                if (callback != null) {
                    try {
                        // Handled the same way as the STRING path: an exception from onSuccess
                        // becomes onFailure(null).
                        callback.onSuccess(file);
                    } catch (Exception e) {
                        callback.onFailure(null);
                    }
                }
            }
        });

        builder.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (callback != null) {
                    try {
                        tagErrorCode(error);
                        callback.onFailure(null);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The Response.ProgressListener stored by ApiRequest.setProgressListener becomes the
        // download listener of FileRequest.
        builder.setRequestListener(request.getErrorListener());
        builder.setFileParts(request.getFileParts());
        builder.setShouldCache(request.isCacheEnabled());
        builder.setResponseType(request.getResponseType());
        // tag serves as the saved file name; when it is empty, RequestBuilder uses the last path
        // segment of the url.
        builder.setFileName(request.getTag());
        // Logs the full signed URL, while the request itself is sent to the bare url set above.
        ToastUtil.log("CydeRix-http", "开始下载文件:" + request.getFullUrl());
        builder.execute();
    }

    /**
     * 大多数非下载请求类型
     * 
     * @param request
     * @param callback
     */
    private void requestJson(final ApiRequest request, final Callback<EntityBase> callback) {
        // With shouldCache, no network request is made. Only exceptions thrown while starting the
        // asset read are caught here, because parsing happens later on the main thread.
        if (request.isShouldCache()) {
            try {
                parseLocalJson(request, callback, request.getCacheKey());
            } catch (Exception e) {
                // 解析缓存数据出错
            }
        } else {
            RequestBuilder builder = new RequestBuilder();
            // The request id carries the timeout in ms (e.g. 60000 for publishing); the default of
            // -1 keeps the queue's own timeout.
            builder.setTimeout(request.getRequestId());
            // getFullUrl is called again for logging and in the success listener, and each call
            // recomputes the timestamp and sign, so the logged URLs can differ from the one sent.
            builder.setUrl(request.getFullUrl());
            builder.setMethod(request.getMethodValue());
            builder.setBody(request.getPostBody());
            builder.setSuccessListener(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        ToastUtil.showResponse("&" + jsonObject.toString(), request.getFullUrl());
                        // Any exception here, including a missing entity class, shows a toast and
                        // leaves the callback uncalled.
                        EntityBase entity = new FakeDataLoader().parseEntity(jsonObject.toString(),
                                request.getEntityClass());
                        notifyResult(callback, entity);
                    } catch (Exception e) {
                        ToastUtil.show(e.toString());
                    }
                }
            });

            builder.setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    ToastUtil.show(error.toString());
                    try {
                        tagErrorCode(error);
                        // Example: an error that is none of ParseError, ServerError or
                        // NetworkError and has a null message becomes
                        // {"Status":"1001","Msg":"服务器连接失败!"}, which is parsed into the entity
                        // class and passed to notifyResult.
                        EntityBase entity = new FakeDataLoader().parseEntity(buildErrorJson(error.getStatusCode(), errorMessage(error)),
                                request.getEntityClass());
                        notifyResult(callback, entity);
                    } catch (Exception e) {
                        ToastUtil.show(e.toString());
                    }
                }
            });
            builder.setProgressListener(request.getProgressListener());
            builder.setRequestListener(request.getErrorListener());
            builder.setFileParts(request.getFileParts());
            builder.setShouldCache(request.isCacheEnabled());
            builder.setResponseType(request.getResponseType());
            builder.setFileName(request.getTag());
            ToastUtil.log("CydeRix-http", "开始请求:" + request.getFullUrl());
            builder.execute();
        }

    }

    /**
     * Produces {"Status":"<code>","Msg":"<message>"} with both values inserted as given.
     */
    private String buildErrorJson(String statueCode, String error) {
        String json = "{\"Status\":\"" + statueCode + "\",\"Msg\":\"" + error + "\"}";
        return json;
    }

    /**
     * 读取Asset，进行模拟网络请求
     * 
     * @param request
     * @param callback
     * @param jsonFileName
     */
    public void parseLocalJson(final ApiRequest request, final Callback<EntityBase> callback, final String jsonFileName) {
        // Returns silently when any argument is missing, so the callback is never called in that
        // case.
        if (request == null || callback == null || TextUtils.isEmpty(jsonFileName))
            return;
        final FakeDataLoader loader = new FakeDataLoader();
        // Bound to the main looper, so parsing and the callback run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1000 is the what value the worker thread below sets, so only its message is
                // handled.
                if (msg.what == 1000) {
                    String json = msg.obj.toString();
                    EntityBase entity = loader.parseEntity(json, request.getEntityClass());
                    notifyResult(callback, entity);
                }
            }
        };

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The worker prepares its own Looper and quits it before loop(), so loop() returns
                // and the thread ends after the message is sent.
                Looper.prepare();
                Message msg = handler.obtainMessage();
                msg.what = 1000;
                // Reads the text of jsonFileName plus .json through this client's context on the
                // worker thread.
                msg.obj = loader.readAssetText(jsonFileName + ".json", context);
                handler.sendMessage(msg);
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * ParseError gets the parse code, ServerError the server code and any other RequestError the
     * network code; the order matters because the last branch matches any RequestError.
     */
    public void tagErrorCode(RequestError error) {
        if (error != null) {
            if (error instanceof ParseError) {
                error.setStatusCode(STATUS_PARSE_ERROR);
            } else if (error instanceof ServerError) {
                error.setStatusCode(STATUS_SERVER_ERROR);
            } else if (error instanceof RequestError) {
                error.setStatusCode(STATUS_NETWORK_ERROR);
            }
        }
    }

    /**
     * NetworkError gets a fixed network text. Other errors use their own message, or a fixed
     * server-failure text when the message is null or empty. A null error gets a
     * connection-failure text.
     */
    private String errorMessage(RequestError error) {
        String errorMessage;
        if (error != null) {
            if (error instanceof NetworkError) {
                errorMessage = "网络异常,请稍后尝试~";
            } else {
                errorMessage = error.getMessage();
                if (errorMessage == null || "".equals(errorMessage)) {
                    errorMessage = "服务器连接失败!";
                }
            }
        } else {
            errorMessage = "网络连接失败!";
        }
        return errorMessage;

    }

    /**
     * 回调接口
     * 
     * @param callback
     * @param entity
     */
    private void notifyResult(Callback<EntityBase> callback, EntityBase entity) {
        // A null entity, or one whose isSuccess is false, goes to onFailure, possibly as null.
        if (callback != null) {
            if (entity != null && entity.isSuccess()) {
                callback.onSuccess(entity);
            } else {
                callback.onFailure(entity);
            }
        }
    }

    /**
     * onFailure may receive null: the STRING and FILE paths always pass null, and the JSON path
     * passes the parsed entity, which may itself be null.
     */
    public interface Callback<T> {
        void onSuccess(T entity);

        void onFailure(T entity);
    }

}
