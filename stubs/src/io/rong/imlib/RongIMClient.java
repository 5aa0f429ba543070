// Stand-in for the RongCloud IM SDK (served only from the vendor's own repository): the IM client. With no IM server it keeps the conversations in memory: a sent message lands in its conversation, and only messages handed to it as received count as unread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(String errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Message message);
    }

    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private String currentUserId;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** Connects with a token the app server issued: any non-empty token is accepted. */
    public void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onError("TOKEN_INCORRECT");
            return;
        }
        // The token itself becomes the user id reported to onSuccess, unlike the real client,
        // where the server resolves the user id that the token stands for.
        currentUserId = token;
        if (connectionStatusListener != null)
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(token);
    }

    public void disconnect() {
        currentUserId = null;
        if (connectionStatusListener != null)
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public boolean isConnected() {
        return currentUserId != null;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(targetId, conversation);
        }
        return conversation;
    }

    /** The conversations that hold messages, latest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.getLatestMessage() != null)
                list.add(0, conversation);
        }
        return list;
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (Conversation conversation : conversations.values())
            count += conversation.getUnreadMessageCount();
        return count;
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        getConversation(type, targetId).setUnreadMessageCount(0);
    }

    /** Sends a message: it is stored in its conversation as sent by this user. */
    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        // Nothing goes over a network: the message is stored and the callback runs at once on the
        // caller's thread, while the real client reports only after the server has taken the
        // message.
        message.setSenderUserId(currentUserId);
        synchronized (this) {
            getConversation(message.getConversationType(), message.getTargetId()).getMessages().add(message);
        }
        if (callback != null)
            callback.onSuccess(message);
    }

    /** A message that arrives from the other side (its sender): stored as unread, then reported to the listener. */
    public void receiveMessage(Message message) {
        message.setSenderUserId(message.getTargetId());
        synchronized (this) {
            Conversation conversation = getConversation(message.getConversationType(), message.getTargetId());
            conversation.getMessages().add(message);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        if (receiveMessageListener != null)
            receiveMessageListener.onReceived(message, 0);
    }
}
