/*
 * Shows a square album cover that fills the cell and is cropped, with a failure mark laid over its
 * top right corner. reset puts back the default image and hides the mark. setData resizes the
 * cell, hands the url to ImageLoader and shows the mark only when failed is true.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ImageLoader;

/**
 * 相册封面: 方形图片, 上传失败时右上角显示失败标记
 */
public class AlbumCellView extends FrameLayout {

    private final ImageView pictureView;
    private final ImageView failView;

    public AlbumCellView(Context context) {
        this(context, null);
    }

    public AlbumCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failView = new ImageView(context);
        failView.setImageResource(R.mipmap.ic_fail);
        // Added after the picture, so the mark is drawn on top of it in the top right corner.
        addView(failView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Runs once at construction, so a new cell shows the default image until setData is
        // called.
        reset();
    }

    /**
     * 无图片: 显示默认图, 不显示失败标记
     */
    public void reset() {
        pictureView.setImageResource(R.mipmap.img_listtphoto);
        failView.setVisibility(View.GONE);
    }

    /**
     * @param url    封面地址
     * @param size   边长(px)
     * @param failed 是否有上传失败的图片
     */
    public void setData(String url, int size, boolean failed) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the cell has layout params, or when size is 0 or less, its size is left as it is
        // and only the image load uses size.
        if (lp != null && size > 0) {
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        }
        ImageLoader.getInstance().displayImage(url, pictureView, size, size, R.mipmap.img_place, R.mipmap.pic_null);
        failView.setVisibility(failed ? View.VISIBLE : View.GONE);
    }
}
