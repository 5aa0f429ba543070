// Stand-in for the Umeng feedback SDK (not served by any registry): the user's feedback conversation and contact, kept in memory (no vendor server to sync with).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private static final Conversation conversation = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return conversation;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Sends the contact information; kept here, there is no vendor server to send it to. */
    public boolean updateUserInfo() {
        return userInfo != null;
    }
}
