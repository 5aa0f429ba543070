// Stand-in for the earlier Umeng share SDK (not served by any registry): the kind of share service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
