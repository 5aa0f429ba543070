package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
        // Scales the decoded width size and keeps the width mode, so the height
        // spec is two thirds of the width.
        int h = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 2 / 3,
                View.MeasureSpec.getMode(widthMeasureSpec));
        int w = widthMeasureSpec;
        super.onMeasure(w, h);
    }
}
