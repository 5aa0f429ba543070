/*
 * Shows the IM conversations as plain text rows. The list is rebuilt in onResume rather than once,
 * so names and unread counts are fresh each time the page comes back to the front. conversations
 * and rows are built together in one loop, which keeps each row's position equal to its
 * conversation's index; the click listener relies on that.
 */
package com.cyderix.tao.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM conversations, latest first (each: who, unread count, last message); a tap opens the
 * conversation.
 */
public class ChatListPage extends BaseActivity {

	private ListView listView;
	private List<Conversation> conversations = new ArrayList<Conversation>();

	@Override
	public void initViews() {
		listView = $2(R.layout.activity_chat_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes conversations directly, which holds only because onResume built
				// the rows in the same order.
				Conversation conversation = conversations.get(position);
				Intent intent = new Intent(ChatListPage.this, ChatPage.class);
				intent.putExtra("chat_conversation_title", conversation.getConversationTitle());
				intent.putExtra("chat_conversation_id", conversation.getTargetId());
				startActivity(intent);
			}
		});
		setContentView(listView);
		mTitleBarView.updateTitleBarState(2, "在线沟通", mBackClickListener);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the field, so clicks after this resume use the fresh list.
		conversations = RongIM.getInstance().getRongIMClient().getConversationList();
		List<String> rows = new ArrayList<String>();
		for (Conversation conversation : conversations) {
			// A name from the user info provider, when known, overrides the stored title; without
			// either, the row falls back to the target id.
			UserInfo user = RongIM.getUserInfoProvider().getUserInfo(conversation.getTargetId());
			if (user != null)
				conversation.setConversationTitle(user.getName());
			// Example: title "A" with 2 unread and the last message "hi" shows "A (2)" and then
			// "hi" on a new line; with 0 unread the bracket is left out.
			rows.add((conversation.getConversationTitle() == null ? conversation.getTargetId() : conversation.getConversationTitle())
					+ (conversation.getUnreadMessageCount() > 0 ? " (" + conversation.getUnreadMessageCount() + ")" : "")
					+ "\n" + conversation.getLatestMessage().getContent().getSummary());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		updateLoadingState(rows.isEmpty() ? 1 : 0, "暂无会话");
	}
}
