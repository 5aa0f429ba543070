// Stand-in for the earlier Umeng share SDK (not served by any registry): what a WeChat share carries.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
