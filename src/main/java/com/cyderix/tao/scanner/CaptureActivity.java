/*
 * Scans a code through the camera preview and routes the decoded text to the next page. initViews
 * sets up CameraManager and the views. onResume opens the camera at once if the surface already
 * exists and otherwise waits for surfaceCreated. onPause stops the decode handler and closes the
 * driver, so each resume gets a fresh handler. handleDecode takes the result and opens
 * AuthLoginPage for login or unreadable codes, or WebViewPage for URLs, then finishes this
 * activity.
 */
package com.cyderix.tao.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.welretec.zcore.util.NetworkUtils;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewPage;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.scanner.camera.CameraManager;
import com.cyderix.tao.scanner.decoding.CaptureActivityHandler;
import com.cyderix.tao.scanner.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/** 扫码页面，实现了SurfaceHolder.Callback回调接口 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
	private ViewfinderView viewfinderView;
	private CaptureActivityHandler captureHandler;// 通过这个handler与子线程通信
	/**
	 * True between surfaceCreated and surfaceDestroyed; decides whether onResume can open the
	 * camera directly.
	 */
	private boolean hasSurface;
	/**
	 * Only ever set to null in onResume, so the handler is always created with null formats and a
	 * null character set.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SurfaceView surfaceView;
	
	/**
	 * Initialize the camera.
	 * 
	 * @param holder
	 *            一个抽象的表面和一个SurfaceView下层的视图,它实现了直接访问表面.
	 */
	
	private void initCamera(SurfaceHolder holder) {
		// If the driver fails to open, no handler is created and the preview stays idle until the
		// next resume.
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Created only once per resume, since onPause sets it back to null.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public Handler getHandler() { 
		return captureHandler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/*
	 * @param barcode Bitmap where the code was found. Might be null.
	 */

	public void handleDecode(Result result, Bitmap barcode) {
		String resultString = result.getText();
		// Text not starting with http is treated as JSON; a parse failure sends the raw text to
		// AuthLoginPage to be shown as plain text.
		if (!resultString.startsWith("http")) {// 不是url时按JSON解析
			TcScannerInfo info = null;
			try {
				Gson gson = new Gson();
				info = gson.fromJson(resultString.trim(), TcScannerInfo.class);
				if (info != null) {
					String type = info.getType();
					// A login code needs both loginurl and clientid; if either is empty, the error
					// page is shown instead.
					if (!TextUtils.isEmpty(type) && "login".equals(type)) {
						if (TextUtils.isEmpty(info.getLoginurl())
								|| TextUtils.isEmpty(info.getClientid()))
							showErrorPage();
						else {
							Intent intent = new Intent(this,
									AuthLoginPage.class);
							// Packs the URL and client id into one string; for example, loginurl
							// a/b and clientid 7 give a/b?clientid=7, which AuthLoginPage splits
							// again at the question mark.
							String scannerInfo = info.getLoginurl() + "?"
									+ "clientid=" + info.getClientid();
							intent.putExtra("scanner_type",
									"scanner_type_login");
							intent.putExtra("scanner_info", scannerInfo);
							startActivity(intent);
							finish();
						}
						return;
					}
					/** 未识别的二维码操作 */
					showErrorPage();
					return;
				}
			} catch (Exception e) {
				Intent intent = new Intent(this, AuthLoginPage.class);
				intent.putExtra("scanner_type", "scanner_type_text");
				intent.putExtra("scanner_info", resultString);
				startActivity(intent);
				finish();
				return;
			}
		}
		// Reached by URLs and by JSON that Gson turned into null; with no network it returns and
		// the scanner stays open.
		if (NetworkUtils.getNetworkState(getApplicationContext()) == 0) {
			return;
		}
		Intent intent = new Intent(this, WebViewPage.class);
		// A case-insensitive match anywhere in the text adds the redirect_ad flag.
		if (resultString.toLowerCase().contains("tctmobile")) {//客户重定向
			intent.putExtra("redirect_type", "redirect_ad");
		}
		intent.putExtra("selected_sub_page_param", resultString);
		intent.putExtra("selected_sub_page_state", "样例车行");
		startActivity(intent);
		finish();
	}
	
	private void showErrorPage() {
		Intent intent = new Intent(this, AuthLoginPage.class);
		intent.putExtra("scanner_type", "SCANNER_TYPE_ERROR");
		startActivity(intent);
		finish();
	}
	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		View view =$2(R.layout.activity_capture);
		// 通过 CameraManager 的 init 方法设置camera
		CameraManager.init(getApplicationContext());
		surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
		hasSurface = false;
		setContentView(view);
		mTitleBarView.updateTitleBarState(2, "扫码助手",
				mBackClickListener);
	}

	@Override
	protected void onPause() { 
		super.onPause();
		if (captureHandler != null) {
			// Stopped before the driver is closed; nulling it makes the next initCamera build a
			// new handler.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		// Close the camera driver
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();// 通过SurfaceView拿到SurfaceHolder
		if (hasSurface) {
			initCamera(surfaceHolder);// 如果SurfaceView已经创建，初始化相机
		} else {
			// 如果SurfaceView尚未创建，添加回调
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/** 首次加载 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will wait for surfaceCreated again instead of opening the camera.
		hasSurface = false;
	}

}
