// Stand-in for the Umeng push SDK (its served build needs the vendor's push service): result of enabling push.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
