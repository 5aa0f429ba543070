// Stand-in for the Umeng share SDK (not served by any registry): the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS, DOUBAN, EMAIL, EVERNOTE, FACEBOOK, FOURSQUARE, GENERIC,
    GOOGLEPLUS, INSTAGRAM, LAIWANG, LINKEDIN, PINTEREST, POCKET, RENREN, TENCENT, TWITTER, YIXIN, YIXIN_CIRCLE, YNOTE
}
