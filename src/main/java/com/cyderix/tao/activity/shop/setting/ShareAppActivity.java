/*
 * Displays the static share screen layout with a back button and the "分享淘车通" title; it has no
 * other logic.
 */
package com.cyderix.tao.activity.shop.setting;

import android.os.Bundle;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;

public class ShareAppActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_app);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "分享淘车通");
    }
}
