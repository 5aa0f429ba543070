/*
 * Click handler that validates the contact form, then passes the name, phone and WeChat text to
 * DataManagement.updateLinkMan for the page's DVLId.
 */
package com.cyderix.tao.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The contact form's "save": a name and a phone number are needed; then the contact person is
 * saved (857 closes the form).
 */
class SaveClickListener implements View.OnClickListener {

	private final ContactModifyPage page;

	SaveClickListener(ContactModifyPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input made only of spaces counts as empty and triggers the
		// matching toast below.
		String name = page.nameEdit.getText().toString().trim();
		String phone = page.phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			DialogManagement.getInstance().showToast("请输入联系人姓名~");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			DialogManagement.getInstance().showToast("请输入联系人电话~");
			return;
		}
		// The keyboard is hidden before the request; the WeChat field is optional and is sent
		// trimmed, possibly as an empty string.
		page.hideInputMethod(v);
		DataManagement.getInstance().updateLinkMan(page, page.DVLId, name, phone,
				page.wechatEdit.getText().toString().trim());
	}
}
