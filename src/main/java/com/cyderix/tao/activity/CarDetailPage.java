/*
 * Shows one car's detail page in a WebView, with edit, delete, sell, share and publish actions on
 * a bottom bar. initViews reads the car and its id from the Intent and closes at once if the id is
 * missing; initData builds the detail URL from that id, and onResume loads it and shows a progress
 * dialog. The WebViewClient reports success (what 2) or failure (what 3) to handleMsg, which hides
 * the dialog, updates the loading state and sets the bottom bar. State changes pass through a
 * confirmation dialog to DataManagement, and the reply comes back through loadData flag 839 and
 * handleMsg.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ShareManagement;
import com.cyderix.tao.view.MCarDetailBarView;

// 车辆详情页面
public class CarDetailPage extends BaseActivity implements IItemlickListener {
	private WebView webView;
	// 当前Car数据
	private TcCar car;
	// 页面分页值
	private int pageType = 1;
	private MCarDetailBarView bottomBar;
	private String detailUrl;
	int carId;

	private void updateBottomBarState() {
		if (pageType == -1) {
			bottomBar.updateCarDetailBarState(7);
		} else {
			bottomBar.updateCarDetailBarState(pageType);
		}
	}

	private void confirmUpdateState(final String url, final int state, final String tag) {
		DialogManagement.getInstance().showConfirmDialog(this, "是否确定将该车" + tag + "？", new DialogManagement.DialogConfirmCallBack() {
			@Override
			public void callBack() {
				// Sends the car id, the API path, the target state code and the logged-in user
				// name. The reply returns through loadData.
				DataManagement.getInstance().UpdateUcarState(CarDetailPage.this, carId, url, state, BaseApplication.getUserName());
			}
		});
	}

	@Override
	public void finish() {
		// Back and finish first step back through the web history. The activity closes only once
		// there is no earlier page.
		if (!handleBack()) {
			super.finish();
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
		}
	}

	private void finishWithResult() {
		// Result code 100 marks the car as changed for the caller. Calling super.finish skips the
		// history check above, and onDestroy then releases the WebView.
		setResult(100, null);
		CarDetailPage.super.finish();
	}

	@Override
	public boolean handleBack() {
		boolean result = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			result = true;
		}
		return result;
	}

	@Override
	public void handleMsg(Message msg) {
		// what 0 marks a load in progress; every other value ends it.
		if (msg.what == 0) {
			showProgressDialog(R.string.loading_page_tip);
		} else {
			removeProgressDialog();
		}

		webView.setVisibility(View.VISIBLE);
		updateLoadingState(msg.what, "");
		if (msg.what == 2) {
			// With page type 4 or no car object, the bottom bar is left unset.
			if (pageType != 4 && car != null) {
				updateBottomBarState();
			}
		} else if (msg.what == 3) {
			webView.setVisibility(View.GONE);
		}

		if (msg.obj == null) {
			updateLoadingState(msg.what, "");
		} else {
			String text = null;
			if (msg.obj != null && msg.obj instanceof String) {
				text = msg.obj.toString();
			}
			// arg1 100 means the state update succeeded, so the page closes with a result.
			// Otherwise the text is toasted, or a generic failure message when there is none. For
			// example, a WebView error arrives with arg1 0, so its description is toasted.
			if (msg.arg1 == 100) {
				finishWithResult();
			} else {
				if (TextUtils.isEmpty(text)) {
					DialogManagement.getInstance().showToast("操作失败，请稍后重试~");
				} else {
					DialogManagement.getInstance().showToast(text);
				}
			}
			updateLoadingState(msg.what, msg.obj.toString());
		}
	}

	@Override
	public void initData() {
		// carId is assigned in initViews, so initViews must run first. With carId 42, the URL
		// becomes the detail base URL followed by "?ucarId=42".
		if (!isFinishing() && carId != -999) {
			detailUrl = new StringBuilder(String.valueOf(DataManagement.getInstance().getCarDetailUrl())).append("?ucarId=").append(carId).toString();
		}
	}

	@Override
	public void initViews() {
		View contentView = $2(R.layout.activity_webview_page);
		webView = (WebView) contentView.findViewById(R.id.webView);
		bottomBar = (MCarDetailBarView) contentView.findViewById(R.id.bottom_bar);
		bottomBar.setIItemlickListener(this);
		bottomBar.setVisibility(View.GONE);

		setContentView(contentView);

		car = (TcCar) getIntent().getParcelableExtra("cars_data");
		carId = getIntent().getIntExtra("cars_data_id", -999);
		// -999 is the default returned when the Intent carries no id.
		if (carId == -999) {
			DialogManagement.getInstance().showToast("车源信息加载失败~");
			finish();
		} else {
			pageType = getIntent().getIntExtra("selected_sub_page_param", 1);
			webView.setWebViewClient(new CarWebViewClient());
			webView.setDownloadListener(new DetailDownloadListener(this));
			WebSettings webSettings = webView.getSettings();
			// With caching off, each onResume load fetches the car's current state.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			DetailChromeClient wvcc = new DetailChromeClient(this);
			webView.setWebChromeClient(wvcc);

			// Only page type 1 with a car object gets title state 4 and its extra click listener.
			if (pageType == 1 && car != null) {
				mTitleBarView.updateTitleBarState(4, "详情", mBackClickListener, new DetailTitleClickListener(this));
			} else {
				mTitleBarView.updateTitleBarState(2, "详情", mBackClickListener);
			}
		}
	}

	@Override
	public void itemlickListener(Object textObj, int position) {
		BaseApplication baseApplication = getBaseApplication();
		switch (position) {
		// Each listed page type needs its own edit permission. Page types not checked here, such
		// as 4, open the editor directly.
		case 0:
			// 编辑
			if (pageType == 1 && !baseApplication.isModifyShowingCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 2 && !baseApplication.isModifyWaitCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 6 && !baseApplication.isModifyCheckCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 5 && !baseApplication.isModifyQuestionCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 3 && !baseApplication.isModifyWaitPublishCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else {
				Intent intent = new Intent(CarDetailPage.this, PublishCarPage2.class);
				intent.putExtra("selected_sub_page_state", "编辑车源");
				intent.putExtra("selected_sub_page_param", carId);
				intent.putExtra("transfer_page_type", pageType);
				intent.putExtra("transfer_ucar_state", car.UcarStatus);
				startActivity(intent);
			}
			break;
		case 1:
			// 删除
			if (pageType == 1 && !baseApplication.isDelCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 2 && !baseApplication.isDelWaitCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 6 && !baseApplication.isDelCheckCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 5 && !baseApplication.isDelQuestionCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 3 && !baseApplication.isDelWaitPublishCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else {
				// Page types 1 and 2 delete with state 0, and the rest use state 5. For example,
				// page type 3 with the delete permission confirms and then sends state 5.
				if (pageType == 1 || pageType == 2) {
					confirmUpdateState("ucarbasic/UpdateUcarState.api", 0, "删除");
				} else {
					confirmUpdateState("ucarbasic/UpdateUcarState.api", 5, "删除");
				}
			}
			break;
		case 2:
			// 售出
			if (pageType == 1 && !baseApplication.isSoldCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else if (pageType == 2 && !baseApplication.isSoldWaitCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else {
				// Selling always sends state 4, but only page types 1 and 2 are checked for
				// permission first.
				confirmUpdateState("ucarbasic/UpdateUcarState.api", 4, "售出");
			}
			break;
		case 3:
			// 分享
			ShareManagement.getInstance().postShare(this, car.CarTitle, "," + car.LinkMan + "," + car.Contact, car.UcarUrl, car.CarPicUrl);
			break;
		// Publishing passes the car id and the auto-publish flag without any permission check.
		case 4:
			// 发布车源
			Intent intent = new Intent(CarDetailPage.this, PublishCarPage2.class);
			intent.putExtra("selected_sub_page_state", "发布车源");
			intent.putExtra("selected_sub_page_param", carId);
			intent.putExtra("is_auto_publish", true);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void loadData(int flag, Object... objs) {
		super.loadData(flag, objs);

		switch (flag) {
		case 839:
			removeProgressDialog();
			if (objs != null && objs.length > 0 && objs[0] != null && objs[0] instanceof Message) {
				sendMsg((Message) objs[0], 0L);
			}
			break;
		case 840:
			removeProgressDialog();
			if (objs != null && objs.length > 0 && objs[0] != null) {
				showErrorTip(objs[0].toString());
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// The page reloads on every resume, so edits made in the editor appear on return. The
			// what-0 message shows the progress dialog.
			webView.loadUrl(detailUrl);
			sendEmptyMsg(0, 0L);
		}
	}

	private class CarWebViewClient extends WebViewClient {
		/**
		 * Reset at each page start, because onPageFinished also fires after an error. It reports
		 * success only for a load that did not fail.
		 */
		private boolean pageLoadFailed = false;

		public CarWebViewClient() {
			pageLoadFailed = false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageLoadFailed = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!pageLoadFailed) {
				sendEmptyMsg(2, 0L);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			pageLoadFailed = true;
			Message mess = new Message();
			mess.what = 3;
			// The description becomes msg.obj, so handleMsg hides the WebView and toasts the text.
			mess.obj = description;
			sendMsg(mess, 0L);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following links, so it stays on the detail
			// page.
			return true;
		}
	}
}
