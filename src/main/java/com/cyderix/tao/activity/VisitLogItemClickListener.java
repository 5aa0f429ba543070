/*
 * Item click listener that reads the tapped TcVisitLog from the adapter view, reports the visit as
 * seen by its UcarVisitId, and opens ChatPage.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.entlty.TcVisitLog;
import com.cyderix.tao.im.ChatPage;
import com.cyderix.tao.utils.DataManagement;

/**
 * A visitor tapped: the visit counts as seen, and the conversation with the visitor opens.
 */
class VisitLogItemClickListener implements AdapterView.OnItemClickListener {

	private final VisitLogPage page;

	VisitLogItemClickListener(VisitLogPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TcVisitLog visit = (TcVisitLog) parent.getItemAtPosition(position);
		// The chat opens right after this call returns, without checking its result.
		DataManagement.getInstance().UpdateVisitedStatus(page, visit.UcarVisitId);
		Intent intent = new Intent(page, ChatPage.class);
		// The visitor's UserId is used as the conversation id.
		intent.putExtra("chat_conversation_id", visit.UserId);
		page.startActivity(intent);
	}
}
