// Stand-in for the earlier Umeng share SDK (not served by any registry): what a Sina Weibo share carries.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
