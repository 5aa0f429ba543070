/*
 * Fetches and applies a Tinker hot-fix patch. requestPatch asks the server for patch info for this
 * channel and load level, and accepts it only if it passes version and code checks. downloadPatch
 * then fetches the file on a new thread, writes it over a fixed patch.apk path and passes that
 * path to TinkerInstaller. The singleton holds the patch directory and path, which are set once in
 * the constructor.
 */
package com.cyderix.tao.util.tinker;

import android.content.Context;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DeviceUtils;
import com.cyderix.commonlib.util.ParamSigner;
import com.cyderix.tao.entity.resp.ReqHotFixModel;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.StoragePaths;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatchDownloader {

    private static PatchDownloader instance;
    private String patchPath;
    /**
     * Created with mkdir, not mkdirs, so the directory only appears if its parent already exists.
     */
    private File patchDir = new File(StoragePaths.PATCH_DIR);

    private PatchDownloader(Context context) {
        if (!patchDir.exists()) {
            patchDir.mkdir();
        }
        patchPath = patchDir.getAbsolutePath() + "/patch.apk";
    }

    /**
     * Synchronized, so concurrent first calls build one instance; the context matters only on the
     * first call, and the constructor does not keep it.
     */
    public synchronized static PatchDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new PatchDownloader(context);
        }
        return instance;
    }


    public void requestPatch(final Context context) {
        final String channelId = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        ReqManager.getInstance().reqHotfix(new HttpClient.Callback<ReqHotFixModel>() {
            @Override
            public void onSuccess(ReqHotFixModel reqHotFixModel) {
                // The patch is ignored unless the response says isupdate, its versions match
                // tinkerVersion ignoring case, and its code equals the uppercase MD5 hex of the
                // uppercase MD5 hex of the device id, a fixed salt string and tinkerVersion.
                if (reqHotFixModel == null
                        || reqHotFixModel.getResult() == null
                        || !reqHotFixModel.getResult().isupdate()
                        || !reqHotFixModel.getResult().getVersions().equalsIgnoreCase(TinkerBuildConfig.tinkerVersion)
                        || !ParamSigner.md5HexUpper(
                        ParamSigner.md5HexUpper(
                                DeviceUtils.getDeviceId(context) + "YOUR_HOTFIX_SIGN_SALT" + TinkerBuildConfig.tinkerVersion))
                        .equalsIgnoreCase(reqHotFixModel.getResult().getCode())) {
                    return;
                }
                downloadPatch(context, reqHotFixModel.getResult().getUrl());
            }

            // Failures are dropped silently and no retry is made.
            @Override
            public void onFailure(ReqHotFixModel reqHotFixModel) {

            }
        }, channelId, TinkerUtils.loadLevel);
    }

    /**
     * Starts a new thread per call; the whole body is read into memory before the file is opened,
     * so the file is written only after the download has completed.
     */
    private void downloadPatch(final Context context, final String downloadUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(10 * 1000);
                    con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    InputStream inStream = con.getInputStream();
                    byte[] data = readBytes(inStream);
                    File imageFile = new File(patchPath);
                    FileOutputStream outStream = new FileOutputStream(imageFile);
                    outStream.write(data);
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    System.out.println("info:" + url + " download success");
                    // Tinker gets the application context and the path just written; any
                    // IOException above skips this step and is only printed.
                    TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Copies 1024-byte chunks until read returns -1; for example, a 2500-byte stream takes reads
     * of 1024, 1024 and 452 bytes. The input stream is left open for the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

}
