/*
 * Only the title callback is overridden; null or empty titles are skipped, so the page keeps its
 * last title instead of going blank.
 */
package com.cyderix.tao.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page's own title becomes the page's title.
 */
class PageChromeClient extends WebChromeClient {

	private final WebViewPage page;

	PageChromeClient(WebViewPage page) {
		this.page = page;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (!TextUtils.isEmpty(title))
			page.updateTitle(title);
	}
}
