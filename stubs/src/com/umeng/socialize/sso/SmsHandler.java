// Stand-in for the earlier Umeng share SDK (not served by any registry): registers text messages as a share platform.
package com.umeng.socialize.sso;

public class SmsHandler {

    public void addToSocialSDK() {
    }
}
