/*
 * Shows one private conversation and sends text messages to it. initViews reads the target, wires
 * the list and the send button, and records the conversation in shared preferences. initData then
 * fills the list, and finish clears the record, so the entry exists only while the page is open.
 * showMessages marks the conversation read, rebuilds the adapter, and runs both at start and after
 * each send.
 */
package com.cyderix.tao.im;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;

/**
 * A conversation ("chat_conversation_id" with title "chat_conversation_title"): its messages (the
 * dealer's on the right), a field and "send"; a tapped message goes to the kit's behaviour
 * listener (a car card opens the car). While it is open it is kept in "chat_conversation_info",
 * from where Home reopens a conversation that was left open.
 */
public class ChatPage extends BaseActivity {

	private String targetId;
	private ListView listView;
	private EditText input;

	@Override
	public void initViews() {
		targetId = getIntent().getStringExtra("chat_conversation_id");
		View contentView = $2(R.layout.activity_chat);
		listView = (ListView) contentView.findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds Message objects, so the item at the tapped position can go
				// straight to the behaviour listener.
				RongIM.getConversationBehaviorListener().onMessageClick(ChatPage.this, view, (Message) parent.getItemAtPosition(position));
			}
		});
		input = (EditText) contentView.findViewById(R.id.chat_input);
		contentView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input of only spaces is not sent and the field
				// keeps its text.
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
					input.setText("");
					showMessages();
				}
			}
		});
		setContentView(contentView);
		String title = getIntent().getStringExtra("chat_conversation_title");
		// The provider is asked only when no title came with the intent; if it has no user, the
		// fallback below applies.
		UserInfo user = TextUtils.isEmpty(title) ? RongIM.getUserInfoProvider().getUserInfo(targetId) : null;
		if (user != null)
			title = user.getName();
		// Example: with no title extra and no known user, the title becomes "会话".
		if (TextUtils.isEmpty(title))
			title = "会话";
		mTitleBarView.updateTitleBarState(2, title, mBackClickListener);
		// Saved after the title is settled, so the stored title is the one shown; both keys are
		// removed again in finish.
		SpUtil.saveString(getApplicationContext(), "chat_conversation_info", "chat_conversation_title", title);
		SpUtil.saveString(getApplicationContext(), "chat_conversation_info", "chat_conversation_id", targetId);
	}

	@Override
	public void initData() {
		showMessages();
	}

	@Override
	public void finish() {
		// Cleared in finish, so the entry goes only when the page is closed; if the process ends
		// without finish, the entry stays for Home to reopen.
		SpUtil.remove(getApplicationContext(), "chat_conversation_info", "chat_conversation_title");
		SpUtil.remove(getApplicationContext(), "chat_conversation_info", "chat_conversation_id");
		super.finish();
	}

	private void showMessages() {
		RongIMClient client = RongIM.getInstance().getRongIMClient();
		// Marking read before the conversation is read keeps the unread counts in step for when
		// ChatListPage resumes.
		client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
		// The messages are copied into a new ArrayList, so the adapter does not share the client's
		// list.
		listView.setAdapter(new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_1,
				new ArrayList<Message>(client.getConversation(Conversation.ConversationType.PRIVATE, targetId).getMessages())) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				Message message = getItem(position);
				row.setText(message.getContent().getSummary());
				// Messages whose sender is targetId sit at the start edge; every other sender, the
				// dealer included, sits at the end.
				row.setGravity(targetId.equals(message.getSenderUserId()) ? Gravity.START : Gravity.END);
				return row;
			}
		});
	}
}
