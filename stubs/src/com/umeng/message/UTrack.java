// Stand-in for the Umeng push SDK (its served build needs the vendor's push service): holder of the alias-call callback.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
