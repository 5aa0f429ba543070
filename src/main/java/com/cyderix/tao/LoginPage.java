/*
 * Runs the login screen. initViews builds the layout and restores the saved password-visibility
 * choice. initData reads the fields that initViews sets, so it must run after it; it refills the
 * saved username and password and calls DataManagement.handUpdateInfo at once when both are
 * present. A login tap validates and saves the inputs before making the same call, and loadData
 * handles the numbered results. Devices that look like emulators get a toast and no login, both at
 * startup and on tap.
 */
package com.cyderix.tao;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welretec.zcore.DebugUtils;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcUpdateResult;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.umeng.analytics.MobclickAgent;

public class LoginPage extends BaseActivity {

	private long lastBackTime = 0;

	@Override
	public boolean handleBack() {
		long currentBackTime = System.currentTimeMillis();
		// Two presses exit only when they are 800 ms or less apart: presses at t=0 and t=500 exit,
		// while t=0 and t=900 just show the toast again and restart the window.
		if (currentBackTime - lastBackTime > 800) {
			DialogManagement.getInstance().showToast("再按一次退出程序");
			lastBackTime = currentBackTime;
			return true;
		} else {
			this.finish();
			BaseApplication app = (BaseApplication) this.getApplication();
			app.exit();
			return false;
		}
	}

	private EditText usernameInput;
	private EditText passwordInput;
	private View rootView;
	private ImageButton pwdToggleButton;

	private TextView versionText;

	@Override
	public void initData() {
		if (isEmulator()) {
			DialogManagement.getInstance().showToast("抱歉，此应用只适用于手持设备!");
		} else {
			String username = SpUtil.getString2(getApplicationContext(),
					"user_config", "username", "");
			String password = SpUtil.getString2(getApplicationContext(),
					"user_config", "password", "");
			// Auto-login needs both values: a username sets the flag, and an empty password clears
			// it again whatever the username.
			boolean isAutoLogin = false;
			if (!TextUtils.isEmpty(username)) {
				usernameInput.setText(username);
				isAutoLogin = true;
			}
			if (!TextUtils.isEmpty(password)) {
				passwordInput.setText(password);
			} else {
				isAutoLogin = false;
			}
			if (isAutoLogin) {
				DataManagement.getInstance().handUpdateInfo(this);
			}
		}
	}

	@Override
	public void initViews() {
		rootView = $2(R.layout.activity_login);
		versionText = (TextView) rootView.findViewById(R.id.login_version_name);
		// The version label gets a suffix naming the server environment unless the formal one is
		// selected.
		if (DataManagement.getInstance().isFormal()) {
			versionText.setText(BaseApplication.getVersionName());
		} else if (DataManagement.getInstance().isFormalServer2()) {
			versionText.setText(BaseApplication.getVersionName() + "(仿真环镜)");
		} else {
			versionText.setText(BaseApplication.getVersionName() + "(测试环镜)");
		}
		pwdToggleButton = (ImageButton) rootView
				.findViewById(R.id.login_pwd_status);
		usernameInput = (EditText) rootView.findViewById(R.id.login_username);
		passwordInput = (EditText) rootView.findViewById(R.id.login_pwd);
		if (SpUtil.getBoolean2(getApplicationContext(), "user_config",
				"PWD_STATE", false)) {
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			pwdToggleButton.setImageResource(R.drawable.login_pwd_hide);
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			pwdToggleButton.setImageResource(R.drawable.login_pwd_show);
		}
		rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		setContentView(rootView);
		// 标题栏设置
		mTitleBarView.updateTitleBarState(0, "");
	}

	@Override
	public void loadData(int tag, Object... result) {
		// Tag 800 shows a progress dialog with result[0] as its text. 801 closes it and offers the
		// new-version dialog, with result[1] as a Boolean. 802 closes it and shows result[0] as an
		// error. 803 closes this page.
		switch (tag) {
			case 800:
				showProgressDialog(result[0].toString());
				break;
			case 801:
				removeProgressDialog();
				if (result != null && result.length > 0 && result[0] != null) {
					TcUpdateResult detail = (TcUpdateResult) result[0];
					DialogManagement.getInstance().showNewAppDialog(this,
							(Boolean) result[1], detail.Description, detail.Url);
				}
				break;
			case 802:
				removeProgressDialog();
				if (result != null && result.length > 0 && result[0] != null) {
					showErrorTip(result[0].toString());
				}
				break;
			case 803:
				// result[0] is unboxed, so it must be a non-null Boolean; on false the identity
				// page opens and receives the incoming finish_to_page extra.
				boolean isSucc = (Boolean) result[0];
				finish();
				if (!isSucc) {
					Intent intent = new Intent(LoginPage.this, SelectIdentityPage.class);
					intent.putExtra("finish_to_page", getIntent().getBooleanExtra("finish_to_page", false));
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private int debugClickCount = 0;
	private Toast toast = null;

	/**
	 * One toast is created and reused, so quick taps update it instead of stacking. It shows the
	 * taps remaining: after the second tap the count is 2 and it shows 3.
	 */
	private void showCountdownToast(int count) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}

		if (debugClickCount >= 1) {
			toast.setText(String.valueOf(5 - count));
			toast.show();
		}
	}

	/**
	 * Works only in debug mode. Taps one to four count down; the fifth resets the count, fills
	 * fixed credentials chosen by server, and runs the normal login through onClick(null).
	 */
	public void toDebugModel(View view) {
		if (DebugUtils.getInstance().isDebug()) {
			if (debugClickCount >= 4) {
				debugClickCount = 0;

				String username = "tester@demo.example";
				String password = "PASSWORD_PLACEHOLDER";
				if (DataManagement.getInstance().isTestServer()) {
					username = "13800000000";
					password = "PASSWORD_PLACEHOLDER";
				}

				usernameInput.setText(username);
				passwordInput.setText(password);
				onClick(null);
			} else {
				showCountdownToast(++debugClickCount);
			}
		}
	}

	/**
	 * 切换密码输入模式（0-密码，1-明文）
	 */
	public void toChangePwdState(View view) {
		boolean pwdState = SpUtil.getBoolean2(getApplicationContext(),
				"user_config", "PWD_STATE", false);
		// The stored state is read, the opposite mode is applied, then the flipped value is saved,
		// which keeps the field and PWD_STATE in step.
		if (!pwdState) { //密码模式
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			pwdToggleButton.setImageResource(R.drawable.login_pwd_hide);
			MobclickAgent.onEvent(getApplicationContext(), "showPassword");
		} else { //明文模式
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			pwdToggleButton.setImageResource(R.drawable.login_pwd_show);
		}
		SpUtil.saveBoolean(getApplicationContext(), "user_config", "PWD_STATE",
				!pwdState);
		passwordInput.postInvalidate();
		passwordInput.setSelection(passwordInput.getText().length());// 切换后将EditText光标置于末尾
	}

	/**
	 * 登录点击事件
	 */
	@Override
	public void onClick(View v) {
		if (isEmulator()) {
			DialogManagement.getInstance().showToast("抱歉，此应用只适用于手持设备!");
		} else {
			hideInputMethod(v);
			// Every space is stripped from the username, but the password is only trimmed at its
			// ends, so inner spaces are kept.
			String username = usernameInput.getText().toString()
					.replaceAll(" ", "").trim();
			if (TextUtils.isEmpty(username)) {
				showErrorTip(getString(R.string.login_username_tip));
				return;
			}
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				showErrorTip(getString(R.string.login_pwd_tip));
				return;
			}

			// Saving before the request lets the next launch refill both fields and auto-login
			// through initData.
			SpUtil.saveString(getApplicationContext(), "user_config", "username",
					username);
			SpUtil.saveString(getApplicationContext(), "user_config", "password",
					password);

			DataManagement.getInstance().handUpdateInfo(this);
		}
	}

	private boolean isEmulator() {
		// Counts as an emulator when the brand is "generic", the manufacturer is "genymotion", or
		// the non-empty lowercased model is a substring of "tiantian".
		return (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase()
				.equals("generic"))
				|| (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER
				.toLowerCase().equals("genymotion"))
				|| (!TextUtils.isEmpty(Build.MODEL) && "tiantian"
				.contains(Build.MODEL.toLowerCase()));
	}
}
