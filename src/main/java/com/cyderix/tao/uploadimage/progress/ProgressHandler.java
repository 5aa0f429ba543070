/*
 * Main-thread Handler that reads the tip, file path and progress text from each message's Bundle
 * and dispatches on msg.what to one of three abstract hooks. Upload threads post messages, and the
 * hooks then run on the main looper. The callback is held weakly, so once it has been collected,
 * messages are dropped without calling anything.
 */
package com.cyderix.tao.uploadimage.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 说明：异步回调handler
 */
abstract class ProgressHandler extends Handler {

    /**
     * These what codes are the ones UploadCallback posts; a new kind of event needs a new code
     * here and a case in handleMessage.
     */
    public static final int MSG_RESULT = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_DONE = 3;

    /**
     * A weak reference keeps pending messages on this handler from holding the callback reachable.
     */
    private final WeakReference<UploadCallback> callbackRef;

    public ProgressHandler(UploadCallback callback) {
        super(Looper.getMainLooper()); // 主线程
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // 都在主线程执行
        String filePath = null;
        String tip = null;
        String progressText = null;
        // get data
        Bundle bundle = msg.getData();
        // Keys must match those UploadCallback writes; a key that is absent reads as null.
        if (bundle != null) {
            progressText = bundle.getString("upload_progress");
            tip = bundle.getString("upload_tip");
            filePath = bundle.getString("upload_file_path");
        }
        // Read once per message; null means the callback is gone and the message is dropped.
        UploadCallback callback = callbackRef.get();
        switch (msg.what) {
            case MSG_RESULT:
                if (callback != null) {
                    onResult(callback, tip, filePath);
                }
                break;
            case MSG_PROGRESS:
                if (callback != null) {
                    onProgress(callback, progressText);
                }
                break;
            case MSG_DONE:
                if (callback != null) {
                    onDone(callback);
                }
                break;
            // Unknown codes fall back to Handler's default handling.
            default:
                super.handleMessage(msg);
        }
    }

    public abstract void onResult(UploadCallback callback, String tip, String filePath);

    public abstract void onProgress(UploadCallback callback, String progressText);

    public abstract void onDone(UploadCallback callback);

}
