/*
 * Moves upload-thread listener calls onto the main thread: notifyResult and updateProgress pack
 * their data into Messages for a private ResultHandler, which calls onResult, onProgressText and
 * onFinish on the main looper. notifyStatus is not implemented here, so each concrete subclass
 * must supply it. updateProgress turns byte counts into a percentage string and also posts a done
 * message once progress reaches total.
 */
package com.cyderix.tao.uploadimage.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;

import java.text.DecimalFormat;

/**
 * 说明：带progress的上传回调
 */
public abstract class UploadCallback implements ProgressListener {
    /**
     * One handler per callback, created in the constructor, so the main looper must be available
     * when a callback is constructed.
     */
    private final Handler handler; // handle center

    public UploadCallback() {
        handler = new ResultHandler(this);
    }

    @Override
    public void notifyResult(String tip, String filePath) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("upload_tip", tip);
        bundle.putString("upload_file_path", filePath);
        message.setData(bundle);
        message.what = ProgressHandler.MSG_RESULT;
        handler.sendMessage(message);
    }

    @Override
    public void updateProgress(long progress, long total) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("upload_progress", formatProgress(progress, total));
        message.setData(bundle);
        message.what = ProgressHandler.MSG_PROGRESS;
        handler.sendMessage(message);
        // Done follows the final progress message. When total is zero or negative, the condition
        // holds on every call, so each update also posts done.
        if (progress >= total) {
            Message msg = Message.obtain();
            msg.what = ProgressHandler.MSG_DONE;
            handler.sendMessage(msg);
        }
    }

    private String formatProgress(long progress, long total) {
        // Example: progress 512 of total 1024 gives 0.5, formatted as "50.00%".
        DecimalFormat df = new DecimalFormat("0.00%");
        long RESERVE = 90;
        // When total is not positive, a fixed "90.00%" is reported instead of dividing.
        String ret = total > 0 ? df.format((double) progress * 1.0 / total)
                : RESERVE + ".00%";
        return ret;
    }

    /**
     * 回调结果
     *
     * @param tip      提示文字
     * @param filePath 待上传图片路径
     */
    public void onResult(String tip, String filePath) {
    }

    /**
     * 处理进度过程
     *
     * @param progressText 进度
     */
    public abstract void onProgressText(String progressText);

    /**
     * 回调了所有的结果
     */
    public void onFinish() {
    }

    /**
     * 静态内部类
     */
    private static class ResultHandler extends ProgressHandler {
        /**
         * Static nested, so it reaches the callback only through the base class's weak reference.
         */
        public ResultHandler(UploadCallback callback) {
            super(callback);
        }

        @Override
        public void onResult(UploadCallback callback, String tip, String filePath) {
            if (callback != null) {
                callback.onResult(tip, filePath);
            }
        }

        @Override
        public void onProgress(UploadCallback callback, String progressText) {
            if (callback != null) {
                callback.onProgressText(progressText);
            }
        }

        @Override
        public void onDone(UploadCallback callback) {
            if (callback != null) {
                callback.onFinish();
            }
            // Clears anything still queued on this handler at that moment; messages posted later
            // are still delivered.
            removeCallbacksAndMessages(null);
        }
    }
}
