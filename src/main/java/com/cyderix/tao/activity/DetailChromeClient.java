/*
 * Adds nothing to WebChromeClient and does not keep the page it is given, so the default behaviour
 * applies.
 */
package com.cyderix.tao.activity;

import android.webkit.WebChromeClient;

/**
 * The car detail page's chrome client: the title stays "详情", so the web view's own dialogs and
 * progress are all it handles.
 */
class DetailChromeClient extends WebChromeClient {

	DetailChromeClient(CarDetailPage page) {
	}
}
