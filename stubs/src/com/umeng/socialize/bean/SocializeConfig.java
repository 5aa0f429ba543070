// Stand-in for the earlier Umeng share SDK (not served by any registry): the share board's settings (its platforms and their order).
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

    /** No platform signs in here: there is no single sign-on to remove. */
    public void removeSsoHandler(SHARE_MEDIA platform) {
    }

    /** The stand-in shows no toasts of its own. */
    public void closeToast() {
    }

    /** Nothing is registered beyond the listener each share gets. */
    public void cleanListeners() {
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public void setPlatformOrder(SHARE_MEDIA... order) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>(Arrays.asList(order));
        ordered.retainAll(platforms);
        platforms.removeAll(ordered);
        platforms.addAll(0, ordered);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
