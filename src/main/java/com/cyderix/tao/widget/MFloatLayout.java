/*
 * Frame panel that slides in from its right side over 250 ms each time it is attached to a window.
 * It consumes every touch that reaches it, so touches in it don't fall through to views beneath.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 浮在页面上的面板: 加入窗口时从右侧滑入, 面板内未处理的触摸不再传给下面的页面
 */
public class MFloatLayout extends FrameLayout {

    public MFloatLayout(Context context) {
        super(context);
    }

    public MFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // X moves from one own width to the right to 0, and Y stays fixed.
        TranslateAnimation slideIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(250);
        startAnimation(slideIn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The frame's normal handling still runs, but the event is always reported as consumed.
        super.onTouchEvent(event);
        return true;
    }
}
