/*
 * Tools screen with two entries, each opening another screen and logging a MobclickAgent event so
 * the choice is counted.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.camera.CameraAssistantPage;
import com.cyderix.tao.scanner.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 小工具
 */
public class ToolsPage extends BaseActivity {

	private View rootView;

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		rootView = $2(R.layout.activity_tools);
		setContentView(rootView);

		mTitleBarView.updateTitleBarState(2, "工具", mBackClickListener);
	}

	/**
	 * Takes a View parameter to match a click-handler signature, and each entry sends its own
	 * event key.
	 */
	public void toCamera(View view) {
		gotoActivity(CameraAssistantPage.class);
		MobclickAgent.onEvent(getApplicationContext(), "homeCameraAssistant");
	}

	public void toCapture(View view) {
		gotoActivity(CaptureActivity.class);
		MobclickAgent.onEvent(getApplicationContext(), "homeScanAssistant");
	}
}
