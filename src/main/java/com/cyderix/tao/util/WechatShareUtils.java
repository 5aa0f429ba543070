/*
 * Shares a car listing to the WeChat Moments screen as several images plus a caption. share
 * collects up to nine picture URLs plus a code-image URL, clears the share cache and hands the
 * list to loadImagesThenShare. That method downloads every image on a worker pool through
 * ImageSaveTask and waits on a latch until all tasks finish. shareToTimeline then runs on the UI
 * thread: it lists the cached files, copies the caption to the clipboard and starts the share
 * activity. The caption is passed between these steps in the static shareText field, which share
 * writes and shareToTimeline reads.
 */
package com.cyderix.tao.util;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityNetPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WechatShareUtils {

    /**
     * Static, so a second share call replaces the caption that any earlier pending share will
     * read.
     */
    private static String shareText;

    /**
     * Runs just before the share activity starts; it is not called when no cached image is found.
     */
    public interface ShareCallback {
        void onBeforeShare();
    }

    public static void share(List<EntityNetPic> imgs, EntityCarDetail model, String cid, BaseActivity activity, ShareCallback callback) {
        List<String> urls = new ArrayList<>();
        if (imgs == null || imgs.isEmpty()) {
            urls.add(buildShareUrl(cid));
        } else {
            // For example, 12 pictures give urls 0 to 8, then the code image goes in at index 4,
            // making ten entries; 3 pictures get the code image appended as the fourth entry.
            int imgsShareCount = imgs.size();
            if (imgsShareCount > 9) {
                imgsShareCount = 9;
            }
            for (int i = 0; i < imgsShareCount; i++) {
                urls.add(imgs.get(i).getPicturePathBig());
            }
            // with more than four pictures the code image goes in at the fifth position
            if (urls.size() > 4) {
                urls.add(4, buildShareUrl(cid));
            } else {
                urls.add(buildShareUrl(cid));
            }
        }
        // Earlier cached images are cleared first, because shareToTimeline attaches whatever
        // ImageFileUtils.listWxImages returns.
        ImageFileUtils.clearWxCache();
        loadImagesThenShare(activity, urls, callback);
        // Formatted after the loading task is submitted; the eight arguments fill the placeholders
        // of wechat_multi_share_title in order.
        shareText = String.format(
                activity.getResources().getString(R.string.wechat_multi_share_title),
                model.getCarName(),
                AppUtils.formatYearMonth(model.getLicensedTime()),
                model.getDrivingMileage(),
                model.getSalePrice(),
                model.getMobilePhone(),
                CydeRixApplicationLike.getInstance().getEntityLoginInfo().getAccountContent().getCompanyFullName(),
                model.getUcarUrl());
    }

    private static String buildShareUrl(String cid) {
        return "http://appdealer.example/dealerapp/web/CreateCodeImg.aspx?type=10&id=" + cid;
    }


    /**
     * Runs on a one-off single-thread executor so the caller's thread never blocks. Inside it, one
     * ImageSaveTask per URL goes to a cached pool, and the latch, sized to the URL count, holds
     * the share until every task has counted down, whether or not its image loaded.
     */
    private static void loadImagesThenShare(final BaseActivity activity, final List<String> imageUrls, final ShareCallback callback) {
        final int count = imageUrls.size();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch latch = new CountDownLatch(count);
                ExecutorService pool = Executors.newCachedThreadPool();
                for (int i = 0; i < count; i++) {
                    pool.execute(new ImageSaveTask(activity, imageUrls.get(i), i, latch));
                }
                try {
                    // If interrupted, the trace is printed and the share still goes ahead with
                    // whatever files exist.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pool.shutdown();
                shareToTimeline(activity, callback);
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Loads one image synchronously and saves it to the share cache, using its index in the URL
     * list as the name.
     */
    static class ImageSaveTask implements Runnable {
        private String imageUrl;
        private CountDownLatch latch;
        private int index;
        private BaseActivity activity;

        public ImageSaveTask(BaseActivity activity, String url, int index, CountDownLatch latch) {
            this.imageUrl = url;
            this.index = index;
            this.latch = latch;
            this.activity = activity;
        }

        @Override
        public void run() {
            Bitmap img = ImageLoader.getInstance().loadBitmapSync(imageUrl);
            if (img != null) {
                ImageFileUtils.saveBitmapToWx(activity, img, index + "");
            }
            // Counted down even when the bitmap is null, so the waiting thread still reaches zero.
            latch.countDown();
        }
    }


    /**
     * Builds an ACTION_SEND_MULTIPLE intent aimed directly at the WeChat timeline share activity,
     * with the caption in the Kdescription extra and one file URI per cached image. With no cached
     * files it only shows a failure toast; otherwise the caption is copied to the clipboard and
     * the callback runs before the activity starts.
     */
    private static void shareToTimeline(final BaseActivity activity, final ShareCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setType("image/*");
                intent.putExtra("Kdescription", shareText);

                ArrayList<Uri> imageUris = new ArrayList<>();
                List<File> files = ImageFileUtils.listWxImages();
                if (files != null && !files.isEmpty()) {
                    for (File f : files) {
                        imageUris.add(Uri.fromFile(f));
                    }
                    copyToClipboard(shareText, activity);
                    callback.onBeforeShare();
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    activity.startActivity(intent);
                } else {
                    // This code already runs on the UI thread, so this nested post only delays the
                    // toast to a later message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity.getBaseContext(), "分享失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 检测微信客户端是否已安装
     *
     * @param context 上下文
     * @return true为已安装
     */
    public static boolean isWechatInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null and so
            // gives false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null != packageInfo;
    }

    /**
     * Also shows a toast saying the vehicle info was copied, so every successful share shows that
     * toast.
     */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        ToastUtil.show(context, "车辆信息已复制到剪贴板");
    }

}
