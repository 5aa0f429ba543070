/*
 * Base class for the download listeners of the detail page and the publish page.
 */
package com.cyderix.tao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on a web page opens in the browser, which downloads it.
 */
class PageDownloadListener implements DownloadListener {

	private final Activity activity;

	PageDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is used; the user agent, disposition, type and size are ignored, and the
		// file is left to whatever app handles ACTION_VIEW.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
