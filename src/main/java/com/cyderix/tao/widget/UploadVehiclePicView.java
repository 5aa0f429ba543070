/*
 * A square picture cell for a vehicle document: it shows a bound EntityNetPic's image, or a
 * placeholder with that picture's default tip, plus a delete button and an overlay with upload
 * progress or state. setPicture registers the view as the picture's upload-progress listener.
 * dropPicture, reset and release undo that registration, but only while this view still holds it.
 * The progress callbacks post their text changes to the view's queue, so the views are touched on
 * the UI thread whichever thread calls them.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.util.ImageLoader;

/**
 * 车辆凭证图片格: 显示图片或默认提示, 删除按钮, 上传进度
 */
public class UploadVehiclePicView extends FrameLayout implements ProgressListener {

    private ImageView pictureView;
    private TextView tipView;
    private ImageView deleteButton;
    private TextView progressView;
    private EntityNetPic picture;
    private ValueListener deleteListener;
    /**
     * Side length in px set by setIvCarparentSize; 0 means unset, and setPicture then sizes the
     * image by the view's current width.
     */
    private int size;

    public UploadVehiclePicView(Context context) {
        this(context, null);
    }

    public UploadVehiclePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in drawing order: picture, tip at the bottom, full-size progress
        // overlay, then the delete button last so it sits above the overlay and still takes
        // clicks.
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pictureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        progressView = new TextView(context);
        progressView.setGravity(Gravity.CENTER);
        progressView.setTextColor(Color.WHITE);
        progressView.setBackgroundColor(0x80000000);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.pic_delete);
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is read before dropPicture nulls the field, so both the tip and the
                // listener get the entity that was removed; with nothing bound the tip is empty
                // and the listener receives null.
                EntityNetPic deleted = picture;
                dropPicture();
                showEmpty(deleted != null ? deleted.getDefaultTip() : "");
                if (deleteListener != null) {
                    deleteListener.onValueChanged(deleted);
                }
            }
        });
        // Starts in the empty state: placeholder image, with every label and the button hidden.
        reset();
    }

    /**
     * 图片区域的边长(px)
     */
    public void setIvCarparentSize(int size) {
        this.size = size;
        // pictureView was added with WRAP_CONTENT params; this turns them into a size-by-size
        // square, and a later setPicture loads the image at this side.
        ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        pictureView.setLayoutParams(lp);
    }

    /**
     * 绑定图片并接收它的上传进度; null 时清空
     */
    public void setPicture(EntityNetPic pic) {
        // The previous picture is unbound only when a different one arrives; setting the same
        // instance again keeps its registration.
        if (picture != pic) {
            dropPicture();
        }
        picture = pic;
        if (pic == null) {
            reset();
            return;
        }
        // Bound even when the picture has no URL yet, so its upload progress still reaches the
        // overlay.
        pic.bindUploadProgress(this);
        String url = pic.getPictureUrl();
        if (TextUtils.isEmpty(url)) {
            showEmpty(pic.getDefaultTip());
            return;
        }
        tipView.setVisibility(View.GONE);
        // The delete button appears only if a delete listener was already set; a listener set
        // later takes effect on the next setPicture.
        deleteButton.setVisibility(deleteListener != null ? View.VISIBLE : View.GONE);
        // Before the first layout getWidth is 0, so without a set size the image is loaded without
        // a target size.
        int side = size > 0 ? size : pictureView.getWidth();
        if (side > 0) {
            ImageLoader.getInstance().displayImage(url, pictureView, side, side, R.mipmap.img_place, R.mipmap.pic_null);
        } else {
            ImageLoader.getInstance().displayImageWithPlaceholder(url, pictureView, R.mipmap.img_place, R.mipmap.pic_null);
        }
        showState(pic.getUpload_state());
    }

    /**
     * Lets the picture go; its upload progress no longer reaches this view
     */
    private void dropPicture() {
        // Clears the binding only if this view still owns it, so a view that took the picture over
        // keeps getting its progress.
        if (picture != null && picture.getUploadProgress() == this) {
            picture.bindUploadProgress(null);
        }
        picture = null;
    }

    public void setDelListener(ValueListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 不再接收图片的上传进度
     */
    public void release() {
        dropPicture();
        deleteListener = null;
    }

    public void reset() {
        dropPicture();
        showEmpty("");
    }

    private void showEmpty(String tip) {
        pictureView.setImageResource(R.mipmap.img_listtphoto);
        tipView.setText(tip);
        // An empty tip hides the label instead of leaving a blank strip.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * 上传状态: 2 上传中, 4 上传失败, 其它不显示
     */
    private void showState(int uploadState) {
        if (uploadState == 2) {
            progressView.setText("上传中");
            progressView.setVisibility(View.VISIBLE);
        } else if (uploadState == 4) {
            progressView.setText("上传失败");
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyStatus(final int code, Object progress) {
        // Success maps to state 3, which showState treats like any other unknown state by hiding
        // the overlay; every other code shows the failure text.
        post(new Runnable() {
            @Override
            public void run() {
                // 0 上传成功, 其它为失败
                showState(code == 0 ? 3 : 4);
            }
        });
    }

    @Override
    public void notifyResult(final String tip, String filePath) {
        post(new Runnable() {
            @Override
            public void run() {
                // The tip replaces whatever progress or state text was showing.
                progressView.setText(tip);
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void updateProgress(final long progress, final long total) {
        // A total of zero or less would divide by zero below, so such reports are dropped.
        if (total <= 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Whole percent, rounded down: 512 of 2048 gives 51200 / 2048 = 25, shown as
                // "25%".
                progressView.setText(String.format("%d%%", progress * 100 / total));
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }
}
