/*
 * Downloads an app update from a URL while a progress dialog shows the byte counts, then installs
 * it and shuts the app down. ReqManager runs the download and reports back through the callback.
 * Only a success that carries a non-null file goes on to copy it to a fixed name under
 * StoragePaths.DOWNLOAD_DIR. From there it hands that copy to the system package installer through
 * a VIEW intent. Every outcome dismisses the dialog, and the user cannot cancel it.
 */
package com.cyderix.tao.util;

import android.content.Intent;
import android.net.Uri;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.widget.ProgressNumberDialog;

import java.io.File;

public class AppUpdater {
    public static void downloadUpdate(final BaseActivity activity, final String updateurl) {
        final ProgressNumberDialog dialog = new ProgressNumberDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在下载更新");
        dialog.show();
        ReqManager.getInstance().reqDownloadFile(new HttpClient.Callback<File>() {
            @Override
            public void onSuccess(File file) {
                // A success callback with a null file is handled exactly like onFailure: dismiss
                // and show the same toast.
                if (file == null) {
                    dialog.dismiss();
                    activity.showToast("下载更新失败,请稍后再试~");
                } else {
                    dialog.dismiss();
                    String path = StoragePaths.DOWNLOAD_DIR + "taochetong.apk";
                    File localFile = new File(path);
                    // Any file already at the fixed path is removed before the copy, so an earlier
                    // download is not left in its place.
                    if (localFile.exists()) {
                        localFile.delete();
                    }

                    ImageCompressor.getInstance().copyFile(file.getPath(), path);
                    installApk(activity, new File(path));
                }

            }

            @Override
            public void onFailure(File file) {
                dialog.dismiss();
                activity.showToast("下载更新失败,请稍后再试~");
            }
        }, updateurl, new Response.ProgressListener() {
            @Override
            public void onProgress(long downloaded, long total) {
                // Both counts are narrowed to int before reaching the dialog, so they only display
                // correctly for downloads under Integer.MAX_VALUE bytes.
                dialog.setMax((int) total);
                dialog.setProgress((int) downloaded);
            }
        });
    }

    private static void installApk(BaseActivity activity, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }

        // The activity finishes and the app exits even when the file is missing and no installer
        // intent was started.
        activity.finish();
        CydeRixApplicationLike.getInstance().exit();
    }
}
