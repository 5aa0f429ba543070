/*
 * Reacts only when the user's own reply has been sent; developer replies are ignored.
 */
package com.cyderix.tao.activity;

import com.cyderix.tao.utils.DialogManagement;
import com.umeng.fb.model.Conversation;

import java.util.List;

/**
 * The feedback was sent: thanks, and the page closes.
 */
class FeedbackSyncCallback implements Conversation.SyncListener {

	private final FeedBackPage page;

	FeedbackSyncCallback(FeedBackPage page) {
		this.page = page;
	}

	@Override
	public void onReceiveDevReply(List<String> replies) {
	}

	@Override
	public void onSendUserReply(List<String> replies) {
		// The progress dialog is removed before the toast and finish, so it is not left attached
		// to a closing activity.
		page.removeProgressDialog();
		DialogManagement.getInstance().showToast("感谢您的反馈~");
		page.finish();
	}
}
