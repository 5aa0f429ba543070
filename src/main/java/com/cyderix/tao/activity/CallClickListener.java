/*
 * Reads the phone number from the view's tag and opens the dialer with a tel: URI. ACTION_DIAL
 * only fills in the number, and the user still has to press call.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cyderix.tao.utils.DialogManagement;

/**
 * A post's "call": dials the number the button carries.
 */
class CallClickListener implements View.OnClickListener {

	private final ForSalePage page;

	CallClickListener(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String phone = v.getTag() == null ? null : v.getTag().toString();
		// A missing or empty tag shows a toast instead of opening an empty dialer.
		if (TextUtils.isEmpty(phone)) {
			DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
			return;
		}
		page.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
