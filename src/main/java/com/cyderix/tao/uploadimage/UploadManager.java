/*
 * Runs HTTP image uploads through a process-wide instance. init creates that instance and sets up
 * ImageCompressor, and getInstance returns null before init or after release. upload wraps an
 * UploadItem in an UploadTask, records it in runningTasks and sends it asynchronously with OkHttp.
 * The response body is read as JSON, a "Status" of "100" counts as success, and finishTask reports
 * code 0 or 1 to the task. cancelTasks and cancelAll act on whatever is still in runningTasks.
 */
package com.cyderix.tao.uploadimage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;
import android.util.Log;

import com.cyderix.tao.uploadimage.progress.callback.UploadItem;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.uploadimage.util.TaskExecutor;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UploadManager {
    private static UploadManager instance;
    private OkHttpClient httpClient;
    private String appId;

    /**
     * Entries are added in upload and removed only on success through task.getKey(). Failed tasks
     * stay here until cancelAll clears the map.
     */
    private ConcurrentHashMap<UploadItem, UploadTask> runningTasks;

    /**
     * 构造函数
     *
     * @param appId 应用Id
     */
    private UploadManager(String appId) {
        if (httpClient == null) {
            // Connect, read and write timeouts are each 30 seconds.
            final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
        this.appId = appId;

        runningTasks = new ConcurrentHashMap<>();
    }

    /**
     * 释放sdk
     */
    public static synchronized void release() {
        // After release, init can create a fresh instance again.
        if (instance != null && instance.httpClient != null) {
            instance.httpClient = null;
            instance = null;
        }
    }

    /**
     * 初始化sdk
     *
     * @param appId   应用Id
     * @param tempDir 临时文件存放路径
     * @return 初始化结果
     */
    public static synchronized boolean init(String appId, String tempDir) {
        // A second init returns false and keeps the first appId and temp directory.
        if (instance != null) {
            return false;
        }
        instance = new UploadManager(appId);
        ImageCompressor.init(tempDir);
        return true;
    }

    /**
     * 获取sdk实例
     *
     * @return sdk实例
     */
    public static synchronized UploadManager getInstance() {
        return instance;
    }

    /**
     * 取消所有的上传任务
     */
    public void cancelAll() {
        cancelTasks();
        if (runningTasks != null) {
            runningTasks.clear();
        }
    }

    /**
     * 取消任务
     */
    public void cancelTasks() {
        if (runningTasks != null) {
            Iterator<UploadItem> iterator = runningTasks.keySet().iterator();
            while (iterator.hasNext()) {
                // Each cancel is wrapped on its own, so one failing task does not stop the rest
                // from being cancelled.
                try {
                    UploadTask uploadTask = runningTasks.get(iterator.next());
                    uploadTask.cancel();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 上传文件至空间
     *
     * @param uploadUrl  上传 URL
     * @param uploadTask 开始上传
     */
    public void upload(final String uploadUrl, final UploadItem uploadTask) {
        // Invalid input returns without any status callback, so the item never hears about it.
        if (TextUtils.isEmpty(uploadUrl)
                || uploadTask == null
                || TextUtils.isEmpty(uploadTask.getUploadFilePath())) {
            return;
        }
        // add new task and update task list
        final boolean runningContains = runningTasks.containsKey(uploadTask);
        // runningContains is read before scheduling. If the item is already mapped, the old task
        // stays in the map while this new one still runs.
        final UploadTask task = new UploadTask(uploadUrl, uploadTask);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A task that is not ready is dropped without notifying the item.
                if (task.isReady()) {
                    if (!runningContains) {
                        try {
                            runningTasks.put(uploadTask, task);
                        } catch (Exception ignored) {
                        }
                    }
                    task.setAppId(appId);
                    if (task.getRequest() == null) {
                        // A missing request is reported as failure code 1 with an init-failure
                        // message.
                        finishTask(task, 1, "初始化失败");
                    } else {
                        doUpload(task);
                    }
                }
            }
        });
    }

    // 执行上传任务
    private void doUpload(final UploadTask task) {
        if (task.getRequest() == null) {
            return;
        }
        task.setMessage("准备上传");
        final Call call = httpClient.newCall(task.getRequest());
        task.setCall(call);
        // enqueue returns at once, and OkHttp runs these callbacks on its own threads, so
        // notifyStatus reaches listeners off the calling thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishTask(task, 1, "上传失败");
                Log.d("upload", e.toString() );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response != null && response.body() != null) {
                        String body = readBody(response);
                        Log.d("upload", body );
                        boolean ok = isSuccessStatus(body);
                        // On success the raw body becomes the message, and on failure a fixed
                        // server-error text is used.
                        finishTask(task, ok ? 0 : 1, !ok ? "服务器异常" : body);
                    } else {
                        finishTask(task, 1, "服务器异常");
                    }
                } catch (Exception ex) {
                    finishTask(task, 1, "服务器异常");
                }
            }
        });
    }

    private String readBody(Response response) {
        if (response == null) {
            return "";
        }
        return ImageCompressor.getInstance().readStream(response.body().byteStream());
    }

    private boolean isSuccessStatus(String body) {
        boolean status = false;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                // json.get returns the value with its JSON type. A quoted "100" matches, but a
                // numeric 100 comes back as an Integer, fails equals and counts as failure.
                status = "100".equals(json.get("Status"));
            } catch (Exception ignored) {

            }
        }
        return status;
    }

    // 结束任务
    private void finishTask(UploadTask task, int code, String msg) {
        // Only success removes the task, so failed tasks stay reachable by cancelTasks.
        if (code == 0 && task != null) {
            if (!runningTasks.isEmpty()) {
                runningTasks.remove(task.getKey());
            }
        }
        task.notifyStatus(code, msg);
    }

    // 请求不成功时最多重试三次
    private static final class RetryInterceptor implements Interceptor {

        /**
         * Retries while the response is not 2xx, up to three more times. A server answering 500
         * every time is called four times and its last response is returned.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int tryCount = 0;
            while (!response.isSuccessful() && tryCount < 3) {
                Log.d("intercept", "Request is not successful - " + tryCount);

                tryCount++;

                // retry the request
                response = chain.proceed(request);
            }

            return response;
        }
    }

}
