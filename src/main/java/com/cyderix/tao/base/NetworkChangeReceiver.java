/*
 * On each connectivity broadcast, reads the network state and tells the page whether it equals 0.
 * This is the same test NetworkRetryListener uses the other way round to decide the network is
 * back.
 */
package com.cyderix.tao.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.welretec.zcore.util.NetworkUtils;

/**
 * Shows or hides the page's no-network bar as the connectivity changes.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    private final BaseActivity activity;

    NetworkChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateNetworkState(NetworkUtils.getNetworkState(context) == 0, null);
    }
}
