/*
 * Opens a URL passed in the intent inside a WebView, with a title and an optional share button
 * chosen by the redirect type. initViews reads the extras, fixes up the URL and installs the
 * clients. initData loads the page and posts message 0, which shows a progress dialog.
 * PageWebClient then posts 2 on success or 3 on error, and handleMsg switches between showing the
 * page and an error state. Back navigation walks the WebView history before finish is allowed to
 * close the screen.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderix.tao.LoginPage;
import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DialogManagement;

public class WebViewPage extends BaseActivity {

	private WebView webView;
	String url;
	String param3;
	/**
	 * Defaults to -999 when absent. Only 200 has an effect, sending the user to LoginPage on
	 * finish.
	 */
	private int finishToPage;
	String redirectType;
	String companyFullName;

	/**
	 * Kept as a field default unless the intent supplies a title, or the second param for
	 * redirect_news.
	 */
	String title = "蓝鲸集市最新活动链接:";

	private final View.OnClickListener shareListener = new ShareClickListener2(this);

	@Override
	public void initData() {
		// Skips loading when initViews already called finish because the url extra was empty.
		if (!isFinishing()) {
			webView.loadUrl(url);
			sendEmptyMsg(0, 0);
		}
	}

	@Override
	public void initViews() {
		View view = $2(R.layout.activity_webview_page);
		webView = (WebView) view.findViewById(R.id.webView);
		setContentView(view);

		finishToPage = getIntent().getIntExtra("finish_to_page", -999);
		redirectType = getIntent().getStringExtra("redirect_type");

		String titleStr = getIntent().getStringExtra(
				"selected_sub_page_state");
		// titleStr is the bar title and falls back to "详情", while the title field is only
		// overwritten when a real title was passed.
		if (TextUtils.isEmpty(titleStr)) {
			titleStr = "详情";
		} else {
			title = titleStr;
		}
		if ("redirect_news".equals(redirectType)) {
			title = getIntent().getStringExtra("selected_sub_page_param2");
		}
		param3 = getIntent().getStringExtra("selected_sub_page_param3");
		url = getIntent().getStringExtra("selected_sub_page_param");

		if (TextUtils.isEmpty(url)) {
			DialogManagement.getInstance().showToast("地址异常、无法打开~");
			finish();
		} else {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			companyFullName = getIntent().getStringExtra(
					"micro_show_company_full_name");
			webView.setWebViewClient(new PageWebClient());
			webView.setDownloadListener(new PageDownloadListener(this));

			WebSettings webSettings = webView.getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);// 去除缩放按钮

			PageChromeClient chromeClient = new PageChromeClient(this);
			webView.setWebChromeClient(chromeClient);
			updateTitle(titleStr);
		}
	}

	final void updateTitle(String title) {
		// Only the ad, shop and news redirect types get the share button, with the back and share
		// listeners passed in that order.
		if ("redirect_ad".equals(redirectType)
				|| "redirect_shop".equals(redirectType)
				|| "redirect_news".equals(redirectType)) {
			mTitleBarView.updateTitleBarState(8, title, "分享",
					new View.OnClickListener[] { mBackClickListener,
							shareListener });
		} else {
			mTitleBarView.updateTitleBarState(8, title, mBackClickListener);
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

	private class PageWebClient extends WebViewClient {
		/**
		 * Set on error so the onPageFinished that follows an error does not post 2 and reveal the
		 * failed page over the error state.
		 */
		private boolean loaded = false;

		public PageWebClient() {
			loaded = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!loaded) {
				sendEmptyMsg(2, 0);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loaded = true;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = getString(R.string.load_data_failed);
			sendMsg(msg, 0);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Mail, phone and SMS links go to an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK.
			// Every other link loads in this same WebView, and returning true stops the WebView
			// from handling it a second time.
			if (url.startsWith("mailto:") || url.startsWith("tel:")
					|| url.startsWith("sms:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 2) {
			removeProgressDialog();
			webView.setVisibility(View.VISIBLE);
		} else if (msg.what == 3) {
			removeProgressDialog();
			webView.setVisibility(View.GONE);
			// Hides the WebView and passes what 3 and the failure text to the loading-state view.
			updateLoadingState(msg.what, msg.obj.toString());
		} else {
			showProgressDialog(R.string.loading_page_tip);
		}
	}

	@Override
	public boolean handleBack() {
		// Steps back in page history when possible and reports whether it consumed the back
		// action.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void finish() {
		// While history remains, finish only goes back a page and the activity stays open. Both
		// this method and onDestroy null webView after destroying it, so it is destroyed at most
		// once.
		if (!handleBack()) {
			if (finishToPage == 200) {
				gotoActivity(LoginPage.class);
			}
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			super.finish();
		}
	}
}
