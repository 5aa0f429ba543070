/*
 * On a tap, checks the network state. Only when it is no longer 0 does it hide the no-network bar
 * and call the page's initData again.
 */
package com.cyderix.tao.base;

import android.view.View;

import cn.welretec.zcore.util.NetworkUtils;

/**
 * A tap on the no-network bar: once the network is back the bar goes and the page loads again.
 */
class NetworkRetryListener implements View.OnClickListener {

    private final BaseActivity activity;

    NetworkRetryListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.getNetworkState(activity.getApplicationContext()) != 0) {
            activity.updateNetworkState(false, null);
            // The bar is cleared before initData, so the reload starts with the bar hidden.
            activity.initData();
        }
    }
}
