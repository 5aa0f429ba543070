// Stand-in for the Umeng feedback SDK (not served by any registry): the feedback conversation. Its replies are kept in memory;
// a sync hands the listener the replies sent since the last one (on the main thread), and no developer reply ever comes.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<String> replies);

        void onSendUserReply(List<String> replies);
    }

    private final List<String> replies = new ArrayList<String>();
    private int synced;

    public synchronized void addUserReply(String content) {
        replies.add(content);
    }

    public void sync(final SyncListener listener) {
        final List<String> sent;
        synchronized (this) {
            sent = new ArrayList<String>(replies.subList(synced, replies.size()));
            synced = replies.size();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<String>());
            }
        });
    }
}
