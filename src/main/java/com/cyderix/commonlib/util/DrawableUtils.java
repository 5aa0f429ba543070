/*
 * Helpers that set the top or left compound drawable of a TextView, and that measure or set the
 * height of a view.
 */
package com.cyderix.commonlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextView 图标与 View 高度
 */
public class DrawableUtils {

    /** 操作按钮：图标在文字上方 */
    public static void setTextDrawable(Context context, TextView view, int resId) {
        view.setCompoundDrawables(null, getDrawable(context, resId), null, null);
    }

    /** 标签：图标在文字左侧 */
    public static void setLabelIcon(Context context, TextView view, int resId) {
        view.setCompoundDrawables(getDrawable(context, resId), null, null, null);
    }

    private static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so each drawable is first given its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /** 测量得到的高度（px） */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED, so the result is the height the view wants with no width or
        // height limit, not its laid-out height.
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /** 设置高度（dp） */
    public static void setViewHeight(Context context, View view, int heightDp) {
        // getLayoutParams must be non-null, which means the view must already have layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DisplayUtil.dpToPx(context, heightDp);
        view.setLayoutParams(params);
    }
}
