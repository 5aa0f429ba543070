// Stand-in for the Umeng push SDK (its served build needs the vendor's push service): one push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** what a tap does: "go_app" or "go_custom" */
    public String after_open = "go_app";
    /** the sender's key/value pairs */
    public Map<String, String> extra = new HashMap<>();
}
