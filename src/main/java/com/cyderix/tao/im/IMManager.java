/*
 * Holds the single IM identity and the IM state of the process. init builds the one instance and
 * loads the stored identity from the database, getInstance returns it, and setCurrentUser replaces
 * every stored row. connectRongService reports to the waiting page through IDataHandler.loadData.
 * A car card is stored by updateRichContentMessage and taken once by sendRichContentMessage.
 */
package com.cyderix.tao.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.welretec.zcore.db.BasicDAO;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.utils.DataManagement;
import com.j256.ormlite.dao.Dao;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * The IM side of the earlier version over RongCloud: the identity the dealer chats as (kept in the
 * database), connecting with its token (875 connected / 874 failed to the page that asked), unread
 * counts, the IM users' names, and the car card that goes ahead of the next message.
 */
public class IMManager implements IDataHandler {

	/**
	 * Null before init and again after exit, so callers of getInstance must handle null.
	 */
	private static IMManager instance;

	/**
	 * Kept for the UserDao lookup in getUserInfoById.
	 */
	private final Context context;
	private final BasicDAO<DeviceIM, Integer> deviceDao;
	private DeviceIM currentUser;
	/**
	 * pendingRichMessage and pendingTargetId are set and cleared together, one card at a time; a
	 * second update before sending replaces the first.
	 */
	private RichContentMessage pendingRichMessage;
	private String pendingTargetId;
	private RongIM.LocationProvider.LocationCallback lastLocationCallback;

	private IMManager(final Context context) {
		this.context = context;
		deviceDao = new BasicDAO<DeviceIM, Integer>(context) {
			@Override
			public Dao<DeviceIM, Integer> getDao() throws SQLException {
				// Binds the generic DAO to the DeviceIM table through the helper for the
				// constructor's context.
				return getHelper(context).getDao(DeviceIM.class);
			}
		};
		try {
			// Only the first stored row is used; setCurrentUser keeps at most one row.
			List<DeviceIM> saved = deviceDao.queryAll();
			if (saved != null && !saved.isEmpty())
				currentUser = saved.get(0);
		} catch (Exception e) {
			// A database failure starts with no identity, so connecting later reports the error
			// code instead of throwing.
			currentUser = null;
		}
	}

	/**
	 * Later calls are ignored and the first context stays; exit has to run first to build a new
	 * instance.
	 */
	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new IMManager(context);
	}

	public static synchronized IMManager getInstance() {
		return instance;
	}

	/**
	 * Drops only the instance; the stored identity and any IM connection are left as they are.
	 */
	public static synchronized void exit() {
		instance = null;
	}

	public DeviceIM getCurrentUser() {
		return currentUser;
	}

	/** Acts as this identity from now on (null: none; the IM connection is closed). */
	public void setCurrentUser(DeviceIM user) {
		currentUser = user;
		try {
			// All rows are deleted before saving, so the table holds at most the new identity. If
			// this fails, the field already holds the new user for this run.
			deviceDao.delete(deviceDao.queryAll());
			if (user != null)
				deviceDao.save(user);
		} catch (Exception e) {
			// the identity still holds for this run
		}
		// Logs out only when the identity is cleared and the IM instance exists; switching to
		// another identity leaves the connection open.
		if (user == null && RongIM.getInstance() != null)
			RongIM.getInstance().logout();
	}

	public String getCurrentUserID() {
		return currentUser == null ? null : currentUser.getlinkManId();
	}

	public String getCurrentUserName() {
		return currentUser == null ? null : currentUser.getlinkMan();
	}

	/**
	 * Connects as the current identity; the activity (when it is a page) hears 875 once connected
	 * and 874 when it can't be (silent: no page waits).
	 */
	public void connectRongService(final Activity activity, boolean silent) {
		// Only a page that implements IDataHandler, with silent false, hears the result; in every
		// other case no one is told.
		final IDataHandler handler = !silent && activity instanceof IDataHandler ? (IDataHandler) activity : null;
		// With no identity or an empty token, the call fails at once without contacting the
		// server.
		if (currentUser == null || TextUtils.isEmpty(currentUser.getToken())) {
			if (handler != null)
				handler.loadData(DataManagement.LOGIN_RONG_ERROR);
			return;
		}
		// If already connected, success is reported at once with no second connect.
		if (RongIM.getInstance().getRongIMClient().isConnected()) {
			if (handler != null)
				handler.loadData(DataManagement.LOGIN_RONG_SUCCESS);
			return;
		}
		RongIM.getInstance().connect(currentUser.getToken(), new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				// The other listeners are set only after a fresh connection succeeds, not on the
				// already-connected path.
				RongCloudEvent.getInstance().setOtherListener();
				if (handler != null)
					handler.loadData(DataManagement.LOGIN_RONG_SUCCESS);
			}

			@Override
			public void onError(String errorCode) {
				if (handler != null)
					handler.loadData(DataManagement.LOGIN_RONG_ERROR);
			}
		});
	}

	/** Signed in elsewhere: take the session back (reLogin), or close it to choose another identity. */
	public void handleOffline(boolean reLogin, Activity activity) {
		// Logs out in both cases; with reLogin it reconnects silently with the same token, so no
		// page hears the outcome.
		RongIM.getInstance().logout();
		if (reLogin)
			connectRongService(activity, true);
	}

	public int getTotalUnreadCount() {
		return RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
	}

	/** The one conversation with unread messages, else the number of such conversations (null: none). */
	public Object getUnreadMessage() {
		// Example: conversations with 0, 3 and 1 unread give count 2, so the result is Integer 2;
		// if only one had unread messages, that Conversation itself would be returned. Callers
		// tell the cases apart by type.
		Conversation unread = null;
		int count = 0;
		for (Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList()) {
			if (conversation.getUnreadMessageCount() > 0) {
				unread = conversation;
				count++;
			}
		}
		if (count == 0)
			return null;
		return count == 1 ? (Object) unread : Integer.valueOf(count);
	}

	/** Fetches the names and portraits of these IM users (comma-separated ids) into the user table. */
	public void GetIMUserList(String userIds) {
		// Null or empty ids skip the request; this object is passed as the handler, so the reply
		// arrives in loadData.
		if (!TextUtils.isEmpty(userIds))
			DataManagement.getInstance().GetIMUserList(this, userIds);
	}

	public UserInfo getUserInfoById(String userId) {
		// Reads the local user table, so an unknown user gives null until GetIMUserList has stored
		// it; an empty portrait gives a null Uri.
		User user = new UserDao(context).getByUserId(userId);
		if (user == null)
			return null;
		return new UserInfo(user.getUserId(), user.getName(),
				TextUtils.isEmpty(user.getPortraitUri()) ? null : Uri.parse(user.getPortraitUri()));
	}

	/** The car card to send ahead of the next message to targetId. */
	public void updateRichContentMessage(String targetId, String content, String title, String imgUrl, String extra) {
		RichContentMessage message = RichContentMessage.obtain(title, content, imgUrl);
		message.setExtra(extra);
		pendingRichMessage = message;
		pendingTargetId = targetId;
	}

	/** The car card waiting to go (once), or null. */
	public Message sendRichContentMessage() {
		if (pendingRichMessage == null)
			return null;
		// Built for a private conversation with the stored target; both pending fields are then
		// cleared, so a second call returns null.
		Message message = Message.obtain(pendingTargetId, Conversation.ConversationType.PRIVATE, pendingRichMessage);
		pendingRichMessage = null;
		pendingTargetId = null;
		return message;
	}

	/**
	 * Holds one callback at a time; setting another replaces it, and nothing here clears it.
	 */
	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
		lastLocationCallback = callback;
	}

	public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return lastLocationCallback;
	}

	/**
	 * Left empty because the only request sent with this handler is GetIMUserList.
	 */
	@Override
	public void loadData(int reqId, Object... params) {
		// the IM users' names are stored by then; the conversations read them when they show
	}
}
