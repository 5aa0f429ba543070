// Stand-in for the earlier Umeng share SDK (not served by any registry): hears a share start and end (200 = shared).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SnsPostListener {

    void onStart();

    void onComplete(SHARE_MEDIA platform, int eCode);
}
