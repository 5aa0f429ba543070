/*
 * Routes TabPage broadcasts by action. The car event stores the requested status in user_config
 * before switching tabs, and every other action only refreshes the badges.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyderix.commonlib.util.SpUtil;

/**
 * TabPage's broadcasts: "event_show_cars" (a car count tapped on Home) keeps the asked state for
 * the Cars tab and opens it; "action_rong_reciver_message" (a chat message) updates the badges.
 */
class ActionReceiver extends BroadcastReceiver {

	private final TabPage page;

	ActionReceiver(TabPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("event_show_cars".equals(intent.getAction())) {
			// Saved first, so the value is already in place when the Cars tab is selected; a
			// missing extra saves 1.
			SpUtil.saveInt(context, "user_config", "ucarstatus", intent.getIntExtra("ucarstatus", 1));
			page.selectTab(TabPage.TAB_STATE_CARS);
		} else {
			page.updateTipVisibility();
		}
	}
}
