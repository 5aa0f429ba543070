/*
 * Picture cell that inflates its layout into itself and overlays the upload state on a thumbnail.
 * bindPicture sets the cell size and, for a non-zero upload state, loads the picture and shows a
 * failure icon for state 4, while state 0 hides every overlay. Tapping the delete icon resets the
 * thumbnail, hides the overlays and hands the bound picture to the delete listener.
 * playProgressAnimation grows a cover over the thumbnail and works only once a picture has been
 * bound.
 */
package com.cyderix.tao.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

/**
 * 发布素材显示view
 */
public class UploadPicCell extends RelativeLayout implements View.OnClickListener {

    ImageView pictureView;
    ImageView uploadStateView;
    TextView progressCover;

    ImageView deleteButton;
    /**
     * 78 dp in pixels, set by bindPicture; it stays 0 before the first bind, which makes
     * playProgressAnimation do nothing.
     */
    int cellSize;
    /**
     * Last bound picture, handed to the delete listener; it is not cleared on delete.
     */
    EntityNetPic picture;
    private ValueListener deleteListener;

    @SuppressWarnings("unused")
    public UploadPicCell(Context context) {
        super(context);
        initViews(null);
    }

    @SuppressWarnings("unused")
    public UploadPicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflating with this cell as root adds the layout's views directly to the cell.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.upload_pic_cell_layout, this);
        this.pictureView = (ImageView) ViewUtils.findView(view, R.id.upload_cell_iv_car);
        this.uploadStateView = (ImageView) ViewUtils.findView(view, R.id.upload_cell_iv_upload_state);
        this.progressCover = (TextView) ViewUtils.findView(view, R.id.upload_cell_tv_progress_cover);
        this.deleteButton = (ImageView) ViewUtils.findView(view, R.id.upload_cell_iv_del);

        // All overlays start hidden until bindPicture decides what to show.
        uploadStateView.setVisibility(GONE);
        progressCover.setVisibility(GONE);
        deleteButton.setVisibility(GONE);

        deleteButton.setOnClickListener(this);
        // Taps on the state icon reach onClick but fall to the default branch.
        uploadStateView.setOnClickListener(this);
    }

    public void bindPicture(EntityNetPic pic, int index) {
        // A null picture or a negative index leaves the cell as it was, including cellSize.
        if (pic == null || index < 0) {
            return;
        }

        cellSize = DisplayUtil.dpToPx(getContext(), 78.0F);
        picture = pic;
        pictureView.setVisibility(VISIBLE);
        // The state 0 branch below hides the delete icon even when isShowDel is true.
        deleteButton.setVisibility(pic.isShowDel() ? VISIBLE : GONE);

        // state 0: nothing uploaded yet
        if (pic.getUpload_state() == 0) {
            uploadStateView.setVisibility(GONE);
            progressCover.setVisibility(GONE);
            deleteButton.setVisibility(GONE);

        } else {
            String picURL = pic.getPictureUrl();
            // An empty URL leaves the previously loaded image in place.
            if (!TextUtils.isEmpty(picURL)) {
                // URLs starting with "http" load with a distinct error image. Other values go
                // through the loader at the cell size.
                if (picURL.startsWith("http")) {
                    ImageLoader.getInstance().displayImageNoCacheWithPlaceholder(
                            picURL, pictureView, R.mipmap.img_place,R.mipmap.pic_null
                    );
                } else {
                    ImageLoader.getInstance().displayImageNoCache(
                            picURL,
                            pictureView,
                            cellSize, cellSize, R.mipmap.img_place, R.mipmap.img_place);
                }
            }

            // state 4: upload failed
            if (pic.getUpload_state() == 4) {
                uploadStateView.setVisibility(VISIBLE);
                uploadStateView.setImageResource(R.mipmap.ic_fail);
            } else {
                uploadStateView.setVisibility(GONE);
            }
            progressCover.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_cell_iv_del:
                // Shows the empty-slot image; the listener is told only after the views are reset.
                pictureView.setImageResource(R.mipmap.img_listtphoto);
                deleteButton.setVisibility(GONE);
                uploadStateView.setVisibility(GONE);
                progressCover.setVisibility(GONE);
                if (deleteListener != null)
                    deleteListener.onValueChanged(picture);
                break;
            default:
                break;
        }
    }

    public void playProgressAnimation() {

        if(cellSize  > 0) {
            // Animates the cover TextView's height from 0 to the full cell size over one second,
            // and the cover is visible only while this runs.
            ObjectAnimator heightAnimation = ObjectAnimator.ofInt(progressCover, "height", 0, cellSize);
            heightAnimation.setDuration(1000);
            heightAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    progressCover.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progressCover.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            heightAnimation.start();
        }
    }

    public void setDelListener(ValueListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
