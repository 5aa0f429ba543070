/*
 * Shows the outcome of a scan from CaptureActivity, chosen by the scanner_type extra: raw scanned
 * text, an unrecognised-code message, or a login confirmation view. For a login scan, allowLogin
 * splits scanner_info into a URL and a client id and hands them to DataManagement. Progress and
 * the result then come back through loadData, which forwards the outcome to AuthLoginHandler.
 */
package com.cyderix.tao.scanner;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welretec.zcore.util.NetworkUtils;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;
import com.umeng.analytics.MobclickAgent;

/** 授权登录页面 */
public class AuthLoginPage extends BaseActivity {

	@Override
	public void initData() {
	}

	/**
	 * Assigned only for a login scan; it stays null for the other scanner types.
	 */
	TextView authInfoView;
	private String scannerType;// 用户所用的扫一扫类型

	@Override
	public void initViews() {
		setContentView($2(R.layout.auth_login_layout));
		mTitleBarView.updateTitleBarState(2, getString(R.string.app_name), mBackClickListener);
		scannerType = getIntent().getStringExtra("scanner_type");// 获取扫一扫类型

		if ("scanner_type_text".equals(scannerType)) {// 显示TEXT

			String scannerInfo = getIntent().getStringExtra("scanner_info");// 获取扫描的信息
			findViewById(R.id.auth_login_layout).setVisibility(View.GONE);
			findViewById(R.id.fl_show_text_layout).setVisibility(View.VISIBLE);
			TextView tvScannerInfoView = (TextView) findViewById(R.id.tv_scanner_info);
			tvScannerInfoView.setText("扫描结果:\n" + scannerInfo);

		} else if ("scanner_type_login".equals(scannerType)) {
			authInfoView = (TextView) findViewById(R.id.tv_auth_info);
			authInfoView.setClickable(true);
		} else if (TextUtils.isEmpty(scannerType)
				|| "SCANNER_TYPE_ERROR".equals(scannerType)) {
			findViewById(R.id.auth_login_layout).setVisibility(View.GONE);
			findViewById(R.id.fl_show_text_layout).setVisibility(View.VISIBLE);
			TextView tvScannerInfoView = (TextView) findViewById(R.id.tv_scanner_info);
			tvScannerInfoView.setText("扫描结果:\n未识别的二维码操作");
		}

	}

	/** 允许登录发送请求事件 */
	public void allowLogin(View view) {
		MobclickAgent.onEvent(getApplicationContext(), "countAuthorize");
		// With no network the tap does nothing: no request is sent and no message is shown.
		if (NetworkUtils.getNetworkState(getApplicationContext()) == 0) {
			return;
		}
		String scannerInfo = getIntent().getStringExtra("scanner_info");
		// scanner_info has the form loginurl?clientid=X, built by CaptureActivity, so the second
		// part still carries the clientid= key.
		String url = scannerInfo.split("\\?")[0];
		String clientid = scannerInfo.split("\\?")[1];

		String fullUrl = url.startsWith("http") ? url : "http://" + url;// 链接url
		DataManagement.getInstance().executeAuthLogin(this, fullUrl, clientid);// 验证登录
	}

	Handler handler4 = new AuthLoginHandler(this);

	@Override
	public void loadData(int what, Object... param) {
		super.loadData(what, param);
		// 866 shows the progress dialog with param[0] as its text; 867 closes it and sends 0 to
		// handler4 for a null or String result, and 1 for anything else.
		switch (what) {
		case 866:
			showProgressDialog(param[0].toString());
			break;
		case 867:
			removeProgressDialog();
			if (param[0] == null || param[0] instanceof String) {
				handler4.sendEmptyMessage(0);
			} else {
				handler4.sendEmptyMessage(1);
			}
			break;
		}
	}

}
