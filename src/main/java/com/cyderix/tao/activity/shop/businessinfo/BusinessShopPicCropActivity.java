/*
 * Crops a picked photo and saves it as the new shop picture. initData passes the picked path
 * through relocateFile, compresses the result and loads it into the uCrop view with a fresh
 * temporary output file. Saving crops to that output as JPEG and uploads the result through
 * UploadManager. It then stores the uploaded picture name on the account with
 * reqModifyAccountInfo. Only after that request succeeds does it post an update event with the
 * picture URL and close. Loading shows when saving starts and is closed on crop failure, or when
 * the upload yields no URL or name.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.TransformImageView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Registers itself as the crop view's transform listener so it can react to rotation.
 */
public class BusinessShopPicCropActivity extends BaseActivity implements TransformImageView.TransformImageListener {

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private TextView cancelText;
    private TextView saveText;

    /**
     * sourceUri is the compressed working copy; destUri is a new temporary file that receives the
     * cropped output.
     */
    private Uri sourceUri;
    private Uri destUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_business_shop_pic_crop);
    }

    @Override
    public void initViews() {
        super.initViews();

        cropView = findView(R.id.business_shop_pic_crop_ucv);
        cancelText = findView(R.id.business_shop_pic_crop_tv_cancel);
        saveText = findView(R.id.business_shop_pic_crop_tv_save);

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // Pinch scaling is allowed and rotation is not. The frame starts at 4:3, and the user can
        // then resize it freely because freestyle crop is enabled.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        cropImageView.setTargetAspectRatio(4.0f / 3.0f);
        overlayView.setShowCropGrid(true);
        overlayView.setShowCropFrame(true);
        overlayView.setFreestyleCropEnabled(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // onClick in this activity handles both text buttons.
        cropImageView.setTransformImageListener(this);
        cancelText.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.business_shop_pic_crop_tv_cancel:
                finish();
                break;
            case R.id.business_shop_pic_crop_tv_save:
                cropAndSave();
                break;
        }
    }

    /**
     * Scale, load failure and load completion need no handling here.
     */
    @Override
    public void onScale(float currentScale) {

    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onRotate(float currentAngle) {
        // Refits the image so it still covers the crop frame after a rotation.
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void initData() {
        super.initData();

        // Uses the same extra key as start(). An empty path leaves the crop view without an image.
        String picPath = getIntent().getStringExtra("sel_pic_path");
        if (!TextUtils.isEmpty(picPath)) {
            // Each opening gets a new temporary destination from ImageCompressor.
            destUri = Uri.fromFile(new File(ImageCompressor.getInstance()
                                                           .generateTempPath()));
            try {
                // Compression and loading work on the path returned by relocateFile rather than on
                // the picked path. An empty result skips loading, and any exception is swallowed.
                String filePath = ImageCompressor.getInstance()
                                                 .relocateFile(picPath);
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressor.getInstance()
                                   .compressFile(filePath);
                    sourceUri = Uri.fromFile(new File(filePath));
                    loadCropImage(sourceUri, destUri);
                }
            } catch (Exception e) {
            }

        }
    }

    private void loadCropImage(Uri sourceUri, Uri destUri) {
        if (sourceUri != null && destUri != null) {
            try {
                // If uCrop cannot take the URIs, the screen closes rather than staying empty.
                cropImageView.setImageUri(sourceUri, destUri);
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void cropAndSave() {
        showLoading();
        // JPEG at quality 100, written to destUri.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG,
                           100,
                           new BitmapCropCallback() {
                               @Override
                               public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                                   // Uploads from the file path of the cropped output.
                                   uploadPic(resultUri.getPath());
                               }

                               @Override
                               public void onCropFailure(@NonNull Throwable t) {
                                   // Closes the loading shown by cropAndSave, so the user can tap
                                   // save again.
                                   dismissProgressDialog();
                               }
                           });
    }

    private void uploadPic(String path) {
        if (!TextUtils.isEmpty(path)) {
            final EntityNetPic picEntity = new EntityNetPic();
            picEntity.setLocalPath(path);
            // notifyStatus calls saveAvatar for any status code. saveAvatar's empty checks stop it
            // when the upload has produced no URL or name.
            picEntity.bindUploadProgress(new ProgressListener() {

                @Override
                public void notifyStatus(int statusCode, Object o) {
                    saveAvatar(picEntity.getPictureUrl(false), picEntity.getPictureName());
                }

                @Override
                public void updateProgress(long transferBytes, long totalBytes) {

                }

                @Override
                public void notifyResult(String resultInfo, String errorMsg) {
                }
            });
            // The upload endpoint comes from ReqManager, and progress and results come back
            // through the listener bound above.
            UploadManager.getInstance()
                         .upload(ReqManager.getInstance()
                                           .getReqlUploadPic(), picEntity);
        }
    }

    /**
     * The server field "image" receives the uploaded picture name, while the event carries the
     * full URL for display.
     */
    private void saveAvatar(final String avatarUrl, String pictureName) {
        if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(pictureName)) {
            ReqManager.getInstance()
                      .reqModifyAccountInfo(new HttpClient.Callback<EntityBase>() {
                          @Override
                          public void onSuccess(EntityBase result) {
                              if (checkResponse(result)) {
                                  // Both the business info screen and the shop photo screen
                                  // subscribe to this event and refresh their image.
                                  EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(avatarUrl, null, null, null));
                                  ToastUtil.show(BusinessShopPicCropActivity.this,
                                                 "保存成功",
                                                 R.mipmap.ic_success);
                                  finish();
                              }
                          }

                          @Override
                          public void onFailure(EntityBase result) {
                              handleFailure(result);
                          }
                      }, "image", pictureName);
        } else {
            // Without a URL or name there is nothing to save, so the loading opened by cropAndSave
            // is closed.
            dismissProgressDialog();
        }
    }

    public static void start(Context context,
                             String picPath) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context,
                        BusinessShopPicCropActivity.class);
        intent.putExtra("sel_pic_path", picPath);
        context.startActivity(intent);
    }
}
