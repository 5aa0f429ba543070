package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.welretec.zcore.view.NetworkImageView;

public class FixedProportionImageView extends NetworkImageView {

    public FixedProportionImageView(Context context) {
        super(context);
    }

    public FixedProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scales the raw MeasureSpec int, mode bits included, not the decoded size, so the height
        // spec is only loosely two thirds of the width.
        int h = widthMeasureSpec * 2 / 3;
        int w = widthMeasureSpec;
        super.onMeasure(w, h);
    }
}
