/*
 * Opens ChatPage for the IM id stored as the clicked view's tag, passing it under
 * chat_conversation_id.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyderix.tao.im.ChatPage;

/**
 * A post's "chat": opens the conversation with the poster the button carries (its IM id).
 */
class ActionClickListener implements View.OnClickListener {

	private final ForSalePage page;

	ActionClickListener(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// A missing tag, or a tag whose text is empty, ends the click without opening anything.
		String imId = v.getTag() == null ? null : v.getTag().toString();
		if (TextUtils.isEmpty(imId))
			return;
		Intent intent = new Intent(page, ChatPage.class);
		intent.putExtra("chat_conversation_id", imId);
		page.startActivity(intent);
	}
}
