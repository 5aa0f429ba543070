package com.cyderix.tao.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyderix.tao.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation ("chat_conversation_id" with title "chat_conversation_title"): its messages, a
 * field and "send"; a tapped message goes to the kit's behaviour listener (a car card opens the
 * car).
 */
public class ChatPage extends BaseActivity {

	private String targetId;
	private ListView listView;
	private EditText input;
	private List<Message> messages = new ArrayList<Message>();

	@Override
	public void initViews() {
		targetId = getIntent().getStringExtra("chat_conversation_id");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.getConversationBehaviorListener().onMessageClick(ChatPage.this, view, messages.get(position));
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE,
							io.rong.message.TextMessage.obtain(text)));
					input.setText("");
					showMessages();
				}
			}
		});
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		String title = getIntent().getStringExtra("chat_conversation_title");
		mTitleBarView.updateTitleBarState(2, TextUtils.isEmpty(title) ? "会话" : title, mBackClickListener);
	}

	@Override
	public void initData() {
		showMessages();
	}

	private void showMessages() {
		RongIMClient client = RongIM.getInstance().getRongIMClient();
		client.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
		messages = new ArrayList<Message>(client.getConversation(Conversation.ConversationType.PRIVATE, targetId).getMessages());
		List<String> rows = new ArrayList<String>();
		for (Message message : messages)
			rows.add(message.getContent().getSummary());
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
