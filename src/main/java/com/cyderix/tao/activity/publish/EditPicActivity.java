/*
 * Lets the user rotate, crop or mosaic one picture given by path and sends back the edited file
 * path. initData reads the "sel_pic_path" extra into sourceUri, pairs it with a fresh temp
 * outputUri, and hands both to the mosaic view. Saving a crop or mosaic step writes a result file.
 * That file becomes the new sourceUri, gets a new temp outputUri and is reloaded, and picType
 * drops back to ROTATE. Only a save while picType is ROTATE finishes the screen through
 * returnResult. picType picks the save routine, and edited decides whether a path or null is
 * returned.
 */
package com.cyderix.tao.activity.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityEditPicType;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.yalantis.ucrop.mosaic.DrawMosaicView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.TransformImageView;

import java.io.File;

/**
 * 编辑图片Activity
 */

public class EditPicActivity extends BaseActivity implements View.OnClickListener,
        DrawMosaicView.a_2, TransformImageView.TransformImageListener {

    /**
     * Picks the branch in saveEdit. ROTATE is the resting state after loading, cancelling or
     * completing a step. CROP and MASAIKE hold only while the step bar is open.
     */
    private EntityEditPicType picType;

    /*
    View
     */
    private DrawMosaicView mosaicView;
    /**
     * Only one of cropView and mosaicView is visible at a time; setCropMode switches between them.
     */
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private ViewGroup operationLayout;
    private TextView cropButton;
    private TextView rotateButton;
    private TextView mosaicButton;
    private ViewGroup stepLayout;
    private TextView cancelButton;
    private TextView previousButton;
    private TextView saveButton;

    /**
     * Fixed step passed to rotatePic on every rotate tap. rotatePic ignores negative angles, so
     * this must stay zero or above.
     */
    private final int rotateAngle = 90;
    /**
     * Set by any rotate tap or completed crop or mosaic save. While false, saveRotatedPic returns
     * null instead of a path, so saving an untouched picture reports no new file.
     */
    private boolean edited;

    /**
     * sourceUri is the current input and is replaced by each saved step result; outputUri is a new
     * temp path for every load. Both stay null if no path extra arrives, and saveEdit then does
     * nothing.
     */
    private Uri sourceUri, outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_edit_pic);

        setTitleLeft(1012, null);
        setTitleCenter(1031, "编辑");
        setTitleRight(1021, "保存");
    }

    @Override
    public void initViews() {
        super.initViews();
        mosaicView = (DrawMosaicView) findView(R.id.edit_pic_dmv);

        cropView = (UCropView) findView(R.id.edit_pic_ucv);

        // The crop image and overlay belong to the UCropView container, so cropView must be found
        // before these two calls.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        //配置DrawMosaicView
        mosaicView.setMosaicBrushWidth(15);

        //配置CropImageView
        cropImageView.setScaleEnabled(true);
        // Gesture rotation is off, so the crop image is not rotated by gesture.
        cropImageView.setRotateEnabled(false);

        // Starts the frame at 4:3, about 1.33 wide per unit of height. Freestyle crop on the
        // overlay lets the user drag it to another ratio.
        cropImageView.setTargetAspectRatio(4f / 3f);

        //配置OverlayView
        overlayView.setShowCropGrid(true);
        overlayView.setShowCropFrame(true);
        overlayView.setFreestyleCropEnabled(true);

        operationLayout = (ViewGroup) findView(R.id.edit_pic_layout_ope);
        cropButton = (TextView) findView(R.id.edit_pic_tv_crop);
        rotateButton = (TextView) findView(R.id.edit_pic_tv_rotate);
        mosaicButton = (TextView) findView(R.id.edit_pic_tv_masaike);

        stepLayout = (ViewGroup) findView(R.id.edit_pic_layout_ope_step);
        cancelButton = (TextView) findView(R.id.edit_pic_tv_cancel);
        previousButton = (TextView) findView(R.id.edit_pic_tv_previous);
        saveButton = (TextView) findView(R.id.edit_pic_tv_save);

        //设置默认操作视图
        setOperationVisible(true);
        setCropMode(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity listens to both views. The dismissProgressDialog calls in the callback
        // methods below close the loading dialog opened by loadMosaicPic and cropPic.
        cropImageView.setTransformImageListener(this);
        mosaicView.setLoadFinishCallback(this);

        cropButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // onClick has no case for the step bar's own id, so a tap on its background reaches only
        // the default branch.
        stepLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        initSourcePic();
    }

    private void initSourcePic() {
        // ROTATE is set before loading, so a save before any step runs saveRotatedPic.
        picType = EntityEditPicType.ROTATE;
        String sourcePath = getIntent().getStringExtra("sel_pic_path");
        if (!TextUtils.isEmpty(sourcePath)) {
            //防止未编辑直接点击保存
            edited = false;
            sourceUri = Uri.fromFile(new File(sourcePath));
            outputUri = Uri.fromFile(new File(ImageCompressor
                    .getInstance().generateTempPath()));
            //初始加载
            this.loadMosaicPic(sourceUri, outputUri);
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        saveEdit();
    }

    @Override
    public void onLeftClick() {
        // The title-left button and the back key both ask before leaving. Finishing happens only
        // through the dialog's first listener, and no result is set.
        showDiscardDialog();
    }

    @Override
    public boolean onBackKeyPressed() {
        showDiscardDialog();
        return true;
    }

    private void showDiscardDialog() {
        //是否丢弃编辑?
        showConfirmDialog(this, "是否放弃编辑?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                new View.OnClickListener() {
                    // Empty listener: declining keeps the current edit.
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * 旋转图片
     *
     * @param angle 旋转角度
     */
    private void rotatePic(int angle) {
        // A failed load leaves sourceUri null, so this check makes the rotate tap a no-op.
        if (sourceUri != null && angle >= 0) {
            //图片加载异常sourceUri为null
            mosaicView.a(angle, sourceUri.getPath());
            edited = true;
        }
    }

    private void setCropMode(boolean isEdit) {
        cropView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mosaicView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    private void setOperationVisible(boolean isOperation) {
        // The operation bar and step bar are mutually exclusive. The title save button is shown
        // only with the operation bar, so a finishing save is not offered mid-step.
        operationLayout.setVisibility(isOperation ? View.VISIBLE : View.GONE);
        stepLayout.setVisibility(isOperation ? View.GONE : View.VISIBLE);
        //隐藏/显示标题菜单
        if (getTitleBar() != null) {
            getTitleBar().getRightTextView().setVisibility(isOperation ?
                    View.VISIBLE : View.GONE);
        }

        // Visible only during a mosaic step. INVISIBLE rather than GONE keeps its place in the
        // step bar.
        previousButton.setVisibility(picType == EntityEditPicType.MASAIKE
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadMosaicPic(Uri sourceUri, Uri outputUri) {
        if (sourceUri != null && outputUri != null) {
            // The mosaic is switched off before a(sourceUri, outputUri) is called. Any exception
            // is printed and swallowed, so the screen stays open.
            showLoading();
            //防止初始化失败
            try {
                setMosaicEnabled(false);
                mosaicView.a(sourceUri, outputUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cropPic(Uri sourceUri, Uri outputUri) {
        if (sourceUri != null && outputUri != null) {
            showLoading();
            //防止初始化失败
            try {
                // Unlike loadMosaicPic, an exception while loading the crop view finishes the
                // activity.
                cropImageView.setImageUri(this.sourceUri, outputUri);
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void setMosaicEnabled(boolean isEnable) {
        // Only enabling shows the loading dialog; disabling changes the flag alone.
        if (isEnable) {
            showLoading();
        }
        mosaicView.setEnableMaSaiKe(isEnable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_pic_tv_crop:
                //裁剪图片
                picType = EntityEditPicType.CROP;
                setOperationVisible(false);
                setCropMode(true);
                setPreviousEnabled(false);
                //裁剪
                cropPic(sourceUri, outputUri);
                break;
            case R.id.edit_pic_tv_rotate:
                //旋转图片
                picType = EntityEditPicType.ROTATE;
                // Rotate stays on the operation bar with the mosaic view, applies one 90 step to
                // the current source and leaves the mosaic off.
                setOperationVisible(true);
                setCropMode(false);
                rotatePic(rotateAngle);
                setMosaicEnabled(false);
                break;
            case R.id.edit_pic_tv_masaike:
                // MASAIKE is set before setOperationVisible, so the previous button becomes
                // visible for this step.
                picType = EntityEditPicType.MASAIKE;
                //打马赛克
                setOperationVisible(false);
                setCropMode(false);
                setMosaicEnabled(true);
                break;
            case R.id.edit_pic_tv_cancel:
                //取消编辑
                setOperationVisible(true);
                setCropMode(false);
                // Cancelling mosaic mode calls b() on the mosaic view. Either cancel falls back to
                // ROTATE, so a later save applies no cancelled crop.
                if (picType == EntityEditPicType.MASAIKE) {
                    //如果是打马赛克需要还原
                    setMosaicEnabled(false);
                    mosaicView.b();
                }
                picType = EntityEditPicType.ROTATE;
                break;
            case R.id.edit_pic_tv_previous:
                //上一步,仅对马赛克有效
                mosaicView.c();
                break;
            case R.id.edit_pic_tv_save:
                //保存当前编辑，如果是旋转需要合成图片
                setOperationVisible(true);
                setCropMode(false);
                //一次编辑结束
                saveEdit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls d() on the mosaic view after super; the null check covers a view that was never
        // found.
        releaseMosaic();
    }

    private void saveEdit() {
        if (picType == null || outputUri == null
                || sourceUri == null) {
            return;
        }

        // Any type other than ROTATE or MASAIKE, in practice CROP, goes to the crop view's save.
        if (picType == EntityEditPicType.ROTATE) {
            saveRotatedPic();
        } else if (picType == EntityEditPicType.MASAIKE) {
            saveMosaicPic();
        } else {
            saveCroppedPic();
        }
    }

    private void saveRotatedPic() {
        // Passes the current source path and 100 to a(). On success it returns resultUri's path,
        // or null if nothing was edited. On failure it only closes the dialog, and the screen
        // stays open.
        mosaicView.a(sourceUri.getPath(), 100, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                dismissProgressDialog();
                //完成编辑
                returnResult(edited ? resultUri.getPath() : null);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                dismissProgressDialog();
                //TODO: 旋转保存图片 失败
            }
        });
    }

    private void saveMosaicPic() {
        showLoading();
        mosaicView.a(sourceUri.getPath(), 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                // Chains into the next round. For example, the first load uses the picked file and
                // temp1. After this save the source is the result file and the output is a new
                // temp2, reloaded in ROTATE mode.
                edited = true;
                picType = EntityEditPicType.ROTATE;
                sourceUri = resultUri;
                outputUri = Uri.fromFile(new File(ImageCompressor
                        .getInstance().generateTempPath()));

                loadMosaicPic(sourceUri, outputUri);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                dismissProgressDialog();
                //TODO: 马赛克保存图片 失败
            }
        });
    }

    private void saveCroppedPic() {
        showLoading();
        // Writes JPEG at quality 100. A non-null result goes through the same chaining as a mosaic
        // save.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                if (resultUri != null) {
                    edited = true;
                    picType = EntityEditPicType.ROTATE;
                    sourceUri = resultUri;
                    outputUri = Uri.fromFile(new File(ImageCompressor
                            .getInstance().generateTempPath()));

                    loadMosaicPic(sourceUri, outputUri);
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                dismissProgressDialog();
                //TODO: 裁剪保存图片 失败
            }
        });
    }

    @Override
    public void onLoadComplete() {
        // This and onLoadFailure only close the loading dialog and keep the screen open.
        dismissProgressDialog();
    }

    @Override
    public void onLoadFailure(@NonNull Exception e) {
        dismissProgressDialog();
    }

    /**
     * Every rotation change of the crop image fits the image back into the crop bounds.
     */
    @Override
    public void onRotate(float currentAngle) {
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onScale(float scale) {

    }

    @Override
    public void a(@NonNull Bitmap bitmap) {
        //TODO:图片原图加载完成
        dismissProgressDialog();
    }

    @Override
    public void b(@NonNull Exception e) {
        //TODO:图片加载失败
        dismissProgressDialog();

        ToastUtil.show(this, "图片加载失败~");
        finish();
    }

    /**
     * 是否开放上一步回滚
     *
     * @param isEnable true开放上一步回滚
     */
    @Override
    public void e(boolean isEnable) {
        setPreviousEnabled(isEnable);
    }

    private void releaseMosaic() {
        if (mosaicView != null) {
            mosaicView.d();
        }
    }

    /**
     * Enabled means a blue background, white text and clickable. Disabled means a black
     * background, black_2 text and not clickable.
     */
    private void setPreviousEnabled(boolean isEnable) {
        if (isEnable) {
            previousButton.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
            previousButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            previousButton.setBackgroundResource(R.drawable.rounded_rectangle_black_bg);
            previousButton.setTextColor(getResources().getColor(R.color.black_2));
        }
        previousButton.setClickable(isEnable);
    }

    private void returnResult(String origin) {
        // Reuses the launching intent, so its extras go back with "sel_pic_list". That extra is
        // always a one-element array, and its element is null when nothing was edited.
        Intent intent = getIntent();
        intent.putExtra("sel_pic_list", new String[]{origin});
        setResult(RESULT_OK, intent);
        finish();
    }

}
