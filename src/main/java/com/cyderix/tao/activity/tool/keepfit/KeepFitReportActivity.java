/*
 * Shows a maintenance report image fetched from a URL passed in the intent and lets the user save
 * it to the photo album. initViews limits the pinch-zoom view's size and builds the bottom popup.
 * initData loads the image and adds the right title button only once loading succeeds. That button
 * opens the popup, whose save entry calls saveReportToAlbum. That method fetches the bitmap again
 * by URL and hands it to a task object together with a timestamped file path. From the task's
 * success callback it inserts the file into the media store and asks the media scanner to index
 * it.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.util.DateUtils;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.StoragePaths;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.AnchoredPopup;
import com.cyderix.tao.widget.PinchImageView;
import com.yalantis.ucrop.task.d;

import java.io.File;

/**
 * 查看维保报告
 *
 */
public class KeepFitReportActivity extends BaseActivity {
    /**
     * start writes the URL under this extra key, and initData reads it back.
     */
    private static final String REPORT_URL_EXTRA = "report_url";
    private PinchImageView imageView;
    private AnchoredPopup savePopup;
    private String reportUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_keep_fit_report);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "维保报告");
    }

    @Override
    public void initData() {
        super.initData();
        reportUrl = getIntent().getStringExtra(REPORT_URL_EXTRA);
        // With no URL nothing loads and the save button never appears, so the popup cannot be
        // opened.
        if (!TextUtils.isEmpty(reportUrl)) {
            ImageLoader.getInstance().displayImageWithListener(reportUrl, imageView, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadSuccess() {
                    // Save is offered only after the image has displayed, so a report that failed
                    // to load cannot be saved.
                    setTitleRight(1021, "保存");
                }

                @Override
                public void onLoadFailed() {
                    ToastUtil.show(KeepFitReportActivity.this, "服务端异常,获取数据失败!");
                }
            });
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // This guard stops a second tap from showing the popup again while it is already up.
        if (!savePopup.isPopupShowing()) {
            savePopup.showAtActivityBottom(this);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        imageView = (PinchImageView) findView(R.id.keep_fit_report_iv);
        // Each limit leaves a 30 dp margin; for example, a screen 1080 px wide at density 3 gives
        // 1080 - 90 = 990 px as the maximum width.
        int screenWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 30.0F);
        int screenHeight = DisplayUtil.getScreenHeight(this) - DisplayUtil.dpToPx(this, 30.0F);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenHeight);
        // The maximum width and height take effect only with adjustViewBounds on, which also keeps
        // the image's aspect ratio within those limits.
        imageView.setAdjustViewBounds(true);
        // This only builds the popup; it is shown later from onRightClick, which needs
        // savePopup to be non-null.
        showSavePopup();
    }

    private void showSavePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_save_pic_popup, null);
        TextView tvSave = (TextView) ViewUtils.findView(contentView, R.id.popwin_tv_save_pic);
        TextView tvCancel = (TextView) ViewUtils.findView(contentView, R.id.popwin_tv_cancel);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the save starts, so it is gone while the bitmap loads.
                savePopup.dismissIfShowing();
                saveReportToAlbum();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePopup.dismissIfShowing();
            }
        });
        // Both click listeners use savePopup, which is assigned only here, after they are set;
        // they run only on clicks, by which time the field holds the popup.
        savePopup = new AnchoredPopup(contentView, -1, -1, false);
        savePopup.setTouchable(true);
        savePopup.update();
    }

    public void saveReportToAlbum() {
        final File dir = new File(StoragePaths.IMAGE_SAVE_DIR);
        // The save directory is created on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the compact current time plus a fixed suffix, so saves made at different
        // times get different files; filePath joins it to the directory with the platform
        // separator.
        final String temp = DateUtils.getNowCompact();
        final String fileNameStr = temp + "维保报告.jpg";
        final String filePath = dir + File.separator + fileNameStr;
        // The bitmap is fetched again from reportUrl rather than taken from the view. A null
        // bitmap ends the save without any message.
        ImageLoader.getInstance().loadBitmap(reportUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    d cropTask = new d(bitmap, filePath, 100, new BitmapCropCallback() {
                        @Override
                        public void onBitmapCropped(@NonNull Uri outputUri, int imageWidth, int imageHeight) {
                            try {
                                // insertImage adds the file at filePath to the media store under
                                // fileNameStr, and the broadcast asks the scanner to index that
                                // path. An exception from either shows the failure toast instead
                                // of the success one.
                                android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), filePath, fileNameStr, null);
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                ToastUtil.show(KeepFitReportActivity.this, "已保存到系统相册");
                            } catch (Exception e) {
                                ToastUtil.show(KeepFitReportActivity.this, "图片保存失败");
                            }
                        }

                        @Override
                        public void onCropFailure(@NonNull Throwable throwable) {
                            // A failure reported by the task shows the same toast as an insert
                            // error.
                            ToastUtil.show(KeepFitReportActivity.this, "图片保存失败");
                        }
                    }, false);
                    cropTask.execute();
                }
            }
        });
    }

    public static void start(Context context, String reportUrl) {
        Intent intent = new Intent();
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is reused and the
        // activities above it close.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, KeepFitReportActivity.class);
        intent.putExtra(REPORT_URL_EXTRA, reportUrl);
        context.startActivity(intent);
    }
}
