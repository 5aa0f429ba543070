/*
 * Overrides nothing in WebChromeClient and ignores the page argument, so the defaults apply.
 */
package com.cyderix.tao.activity;

import android.webkit.WebChromeClient;

/**
 * The web publish form's chrome client: its title stays the page's, so the web view's own
 * dialogs and progress are all it handles.
 */
class PublishWebChromeClient extends WebChromeClient {

	PublishWebChromeClient(PublishCarPage page) {
	}
}
