/*
 * Bridges the RongIM chat library to the app through one shared instance. It supplies user info
 * and location picking, handles message clicks, reacts to being kicked offline and to incoming
 * messages, and pairs an extra rich-content message with outgoing sends. init must run first,
 * because getInstance returns null until then. The constructor registers the user-info provider,
 * the conversation listener and the image and camera panel entries. The receive, send and
 * connection listeners are registered only when setOtherListener is called. Broadcasts and most
 * launches go through the Context kept from init.
 */
package com.cyderix.tao.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.welretec.zcore.DebugUtils;

import com.cyderix.tao.activity.CarDetailPage;
import com.umeng.socialize.utils.Log;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;

import org.json.JSONObject;

/**
 * 融云Cloud event.
 */
public final class RongCloudEvent implements RongIM.LocationProvider, /** 位置信息提供者 */
		RongIM.OnSendMessageListener, /** 发送消息的监听器 */
		RongIM.UserInfoProvider, /** 用户信息提供者 */
		RongIM.ConversationBehaviorListener, /** 会话界面操作的监听器 */
		RongIMClient.ConnectionStatusListener, /** 连接状态变化的监听器. */
		RongIMClient.OnReceiveMessageListener /** 接收消息的监听器. */
{
	/**
	 * Set once by init under a class lock; stays null until init runs.
	 */
	private static RongCloudEvent instance;
	/**
	 * Context from the first init call; later init calls do not replace it.
	 */
	private Context context;
	// 当前消息发送完成后再发送的消息
	private Message pendingMessage;

	private RongCloudEvent(Context context) {
		this.context = context;
		// 设置用户信息提供者。
		RongIM.setUserInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);// 设置会话界面操作的监听器
		// 更多面板扩展 添加 图片、相机 功能
		InputProvider.ExtendProvider[] providers = { new ImageInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()) };
		// Applies only to private conversations; other conversation types are not touched by this
		// call.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
	}

	/** * 融云初始化 * * @param context 上下文。 */
	public static void init(Context context) {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from building two instances.
		if (instance == null) {
			synchronized (RongCloudEvent.class) {
				if (instance == null) {
					instance = new RongCloudEvent(context);
				}
			}
		}
	}

	public static RongCloudEvent getInstance() {
		return instance;
	}

	@Override
	public UserInfo getUserInfo(final String userId) { // 根据 userId 去获取用户的用户名和头像，并且返回 userInfo。
		// Lookup is delegated to IMManager; whatever it returns, null included, goes straight back
		// to RongIM.
		UserInfo userInfo = IMManager.getInstance().getUserInfoById(userId);
		return userInfo;
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		// Only the kicked-offline status is acted on; every other status change is ignored.
		if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			Intent intent = new Intent("kicked.offline.by.other_client");
			this.context.sendBroadcast(intent);
		}
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Any exception inside the dispatch is swallowed, and the method still returns false.
		try {
			if (message.getContent() instanceof LocationMessage) {
				Intent intent = new Intent(this.context, LocationPage.class);
				intent.putExtra("location", message.getContent());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
			} else if (message.getContent() instanceof RichContentMessage) {
				String extra = ((RichContentMessage) message.getContent()).getExtra();
				// -999 marks no car id: if extra is not JSON or lacks an integer ucarid, the parse
				// throws, carId stays -999 and nothing is opened.
				int carId = -999;
				try {
					JSONObject object = new JSONObject(extra);
					carId = object.getInt("ucarid");
				} catch (Exception e) {
				}
				if (carId != -999) {
					Intent intent = new Intent(this.context, CarDetailPage.class);
					intent.putExtra("cars_data_id", carId);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
				}
			} else if (message.getContent() instanceof ImageMessage) {
				ImageMessage imageMessage = (ImageMessage) message.getContent();
				// Unlike the other branches, this uses the click's own context and sets no
				// NEW_TASK flag; the local uri is preferred, with the remote uri used when no
				// local one is stored.
				Intent intent = new Intent(context, PhotoActivity.class);
				intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri()
						: imageMessage.getLocalUri());
				if (imageMessage.getThumUri() != null)
					intent.putExtra("thumbnail", imageMessage.getThumUri());
				context.startActivity(intent);
			}
			if (DebugUtils.getInstance().isDebug()) {
				Log.e("IM", "消息被点击了-" + message.getContent().toString());
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onMessageLinkClick(String url) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onReceived(Message message, int left) {
		if (DebugUtils.getInstance().isDebug()) {
			Log.e("IM", "收到新消息了");
		}
		// 发送广播
		this.context.sendBroadcast(new Intent("action_rong_reciver_message"));
		// Refreshes sender info through IMManager, keyed by the sender's id.
		IMManager.getInstance().GetIMUserList(message.getSenderUserId());
		return true;
	}

	@Override
	public Message onSend(Message message) {
		// If IMManager returns a rich-content message, one message goes out now and the other
		// waits in pendingMessage until onSent. An image is sent first and the rich message is
		// queued; any other content is swapped, so the rich message goes first and the original is
		// queued. A null result leaves the message unchanged.
		Message newMessage = IMManager.getInstance().sendRichContentMessage();
		if (newMessage != null) {
			if (message.getContent() instanceof ImageMessage) {
				pendingMessage = newMessage;
			} else {
				pendingMessage = message;
				message = newMessage;
			}
		}
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		// Runs after every send result, success or error, so the queued message goes out either
		// way; the slot is then cleared so it is sent only once.
		if (pendingMessage != null) {
			RongIM.getInstance().getRongIMClient().sendMessage(pendingMessage, "", "", null);
			pendingMessage = null;
		}

		return false;
	}

	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
		// The callback is stored in IMManager before LocationPage is opened; this method never
		// calls it itself.
		IMManager.getInstance().setLastLocationCallback(callback);
		Intent intent = new Intent(context, LocationPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
		return false;
	}

	/**
	 * Call after init; the constructor does not set these three listeners.
	 */
	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);// 设置接收消息的监听器。
		RongIM.getInstance().setSendMessageListener(this);// 设置发送消息的监听器。
		RongIMClient.setConnectionStatusListener(this);// * 设置连接状态变化的监听器.
	}
}
