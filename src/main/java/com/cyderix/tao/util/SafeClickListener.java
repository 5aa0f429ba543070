/*
 * Click listener base that calls onSafeClick only when ClickFilter does not report the click as
 * rapid.
 */
package com.cyderix.tao.util;

import android.view.View;

public abstract class SafeClickListener implements android.view.View.OnClickListener {


    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        // 防止快速点击事件
        if (!ClickFilter.isRapidClick()) {
            onSafeClick(v);
        }
    }
    
}
