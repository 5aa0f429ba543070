// Stand-in for the earlier Umeng share SDK (not served by any registry): what a text-message share carries.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
