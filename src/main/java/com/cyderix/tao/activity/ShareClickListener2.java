/*
 * Click handler that passes the web page's title, company name, url and param3 to
 * ShareManagement.postShare.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.ShareManagement;

/**
 * The web page's "share": its title, the company (for the shop), its address and picture.
 */
class ShareClickListener2 implements View.OnClickListener {

	private final WebViewPage page;

	ShareClickListener2(WebViewPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// A null company name is sent as an empty string.
		ShareManagement.getInstance().postShare(page, page.title,
				page.companyFullName == null ? "" : page.companyFullName, page.url, page.param3);
	}
}
