// Stand-in for the Umeng push SDK (its served build needs the vendor's push service): with no push server, enabling
// registers this device under a local id, aliases are kept here, and a notification click is handed in by a caller
// (getNotificationClickHandler().handleMessage) as the SDK would on a tap.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private String registrationId = "";
    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Notifications are shown by the host, so there are none to limit here. */
    public void setDisplayNotificationNumber(int number) {
    }

    /** Empty until push is enabled. */
    public String getRegistrationId() {
        return registrationId;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        callback.onMessage(true, alias);
    }

    public synchronized void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean bound = alias.equals(aliases.get(type));
        if (bound) {
            aliases.remove(type);
        }
        callback.onMessage(bound, alias);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /** Nothing to report: app starts are only counted by the push server. */
    public void onAppStart() {
    }
}
