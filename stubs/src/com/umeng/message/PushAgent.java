// Stand-in for the Umeng push SDK (its served build needs the vendor's push service): with no push server there is no registration, so enable and the alias calls report failure.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final String NO_SERVER = "no push server in this build";
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", NO_SERVER);
        }
    }

    /** No notifications arrive without a push server, so there are none to limit. */
    public void setDisplayNotificationNumber(int number) {
    }

    /** Empty: the device never registered with a push server. */
    public String getRegistrationId() {
        return "";
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVER);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVER);
    }

    /** Nothing to report: app starts are only counted by the push server. */
    public void onAppStart() {
    }
}
