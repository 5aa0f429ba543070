/*
 * Lets the user start and stop FtpServerService and shows the server's address. A receiver
 * registered in initViews turns wifi, network and server start/stop broadcasts into message 2.
 * handleMsg answers message 2 by redrawing the toggle label, icon and address from the service's
 * current state. The toggle itself runs on a pool thread. finish unregisters the receiver and
 * stops the service, so leaving the page ends sharing.
 */
package com.cyderix.tao.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.welretec.zcore.util.NetworkUtils;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.camera.ftp.FtpServerService;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ThreadPool;

import java.net.InetAddress;

public class SharingPhotoPage extends BaseActivity {

	private View ftpTipView;
	public TextView ftpAddress;
	private TextView stateText;

	/**
	 * Bounds are set in initData because setCompoundDrawables draws nothing for a drawable without
	 * bounds.
	 */
	private Drawable openIcon, closeIcon;

	@Override
	public void initData() {
		openIcon = getResources().getDrawable(R.drawable.sharing_photo_open);
		openIcon.setBounds(0, 0, openIcon.getMinimumWidth(),
				openIcon.getMinimumHeight());
		closeIcon = getResources().getDrawable(R.drawable.sharing_photo_close);
		closeIcon.setBounds(0, 0, closeIcon.getMinimumWidth(),
				closeIcon.getMinimumHeight());
	}

	@Override
	public void initViews() {
		View view = $2(R.layout.activity_sharing_photo_page);
		ftpTipView = view.findViewById(R.id.sharing_photo_ftp_tip);
		ftpAddress = (TextView) view.findViewById(R.id.sharing_photo_ftp_result);
		stateText = (TextView) view.findViewById(R.id.sharing_photo_state);
		setContentView(view);
		mTitleBarView.updateTitleBarState(2, "共享照片",
				mBackClickListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // wifi状态
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 网络状态变化广播
		filter.addAction("com.way.ftp.FTPSERVER_STARTED"); // FTP服务启动
		filter.addAction("com.way.ftp.FTPSERVER_STOPPED"); // FTP服务关闭
		registerReceiver(serviceReceiver, filter);
	}

	/**
	 * All four actions send the same refresh message, so any change just re-reads the service
	 * state.
	 */
	private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.way.ftp.FTPSERVER_STARTED".equals(action)) {
				sendEmptyMsg(2, 0);
			} else if ("com.way.ftp.FTPSERVER_STOPPED".equals(action)) {
				sendEmptyMsg(2, 0);
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) { // wifi网络状态改变
				sendEmptyMsg(2, 0);
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) { // 网络状态变化广播
				sendEmptyMsg(2, 0);
			}
		}
	};

	/**
	 * Starts the service only when asked to open, when it is not already running and when external
	 * storage is mounted. It returns false only when storage is not mounted. Every other call,
	 * including open while already running, stops the service.
	 */
	final boolean toggleService(boolean openService) {
		boolean has = true;
		Intent intent = new Intent(getApplicationContext(),
				FtpServerService.class);
		if (openService && !FtpServerService.isRunning()) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				has = false;
			} else {
				startService(intent);
			}
		} else {
			stopService(intent);
		}
		return has;
	}

	/**
	 * Works only when NetworkUtils reports state 1; otherwise only the toast is shown. The
	 * requested state is the opposite of isRunning(), and a false result from toggleService sends
	 * message 100.
	 */
	public void changeServiceState(View view) {
		// 切换当前拍照服务状态
		if (NetworkUtils.getNetworkState(getApplicationContext()) != 1) {
			DialogManagement.getInstance().showToast("非wifi环境,暂无法使用");
		} else {
			ThreadPool.getThreadPool().addTask(new Runnable() {
				@Override
				public void run() {
					if (!toggleService(!FtpServerService.isRunning())) {
						sendEmptyMsg(100, 0);
					}
				}
			});
		}
	}

	/**
	 * The title-bar back button uses the same confirmation as the hardware back key.
	 */
	protected View.OnClickListener mBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			confirmExit();
		}
	};

	/**
	 * Asks for confirmation only while the service runs and the network state is 1, because
	 * leaving stops the service; otherwise it finishes at once.
	 */
	final void confirmExit() {
		if (FtpServerService.isRunning()
				&& NetworkUtils.getNetworkState(getApplicationContext()) == 1) {
			DialogManagement.getInstance().showConfirmDialog(this,
					"返回将关闭共享服务，是否退出？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} else {
			finish();
		}
	}

	/**
	 * unregisterReceiver throws when the receiver is not registered, so that exception is
	 * swallowed. Stopping the service here is what ends sharing on exit.
	 */
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(serviceReceiver);
		} catch (Exception e) {
		}
		toggleService(false);
	}

	/**
	 * Only the first back event is consumed; repeats from a held key go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case 2:
			if (FtpServerService.isRunning()) {
				InetAddress address = FtpServerService.getLocalInetAddress();
				if (address != null) {
					String add = ":" + FtpServerService.getPort();
					ftpAddress.setText("ftp://" + address.getHostAddress()
							+ ((FtpServerService.getPort() == 21) ? "" : add));
				}
				stateText.setText("关闭服务");
				stateText.setCompoundDrawables(closeIcon, null, null, null);
				ftpTipView.setVisibility(View.GONE);
				((View) ftpAddress.getParent()).setVisibility(View.VISIBLE);
			} else {
				stateText.setText("启动服务");
				stateText.setCompoundDrawables(openIcon, null, null, null);
				ftpTipView.setVisibility(View.VISIBLE);
				((View) ftpAddress.getParent()).setVisibility(View.GONE);
			}
			break;
		}
	}
}
