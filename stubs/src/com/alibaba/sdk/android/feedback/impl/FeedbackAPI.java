// Stand-in for the Alibaba feedback SDK (not served by any registry): its feedback screen lives on the vendor's servers, so opening it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";
    private static String appKey;

    public static void init(Application application, String key) {
        // Only kept for the log line, unlike the SDK, whose init sets up its feedback service.
        appKey = key;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback unavailable without the vendor's service (app key " + appKey + ")");
    }
}
