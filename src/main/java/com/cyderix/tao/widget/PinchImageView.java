/*
 * Image view that can be pinch-zoomed and dragged; all gesture handling comes from PhotoView, and
 * it only adds the two constructors.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、拖动的图片
 */
public class PinchImageView extends PhotoView {

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
