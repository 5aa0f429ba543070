/*
 * Adds only constructors that pass straight to FixGridLayout, which does all its measuring and
 * layout.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行的布局: 子View横向排列, 放不下时换到下一行
 */
public class FlowLayout extends FixGridLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
