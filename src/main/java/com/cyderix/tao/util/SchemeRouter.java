/*
 * Routes a deep link to a screen. handle accepts a URI string or an ACTION_VIEW intent and stores
 * the parsed URI with its action and platform query parameters in the singleton's fields. It opens
 * car detail with the value parameter when the action is openCarDetail and both parameters are
 * present. Because these values live in shared fields, each call overwrites those of the previous
 * call.
 */
package com.cyderix.tao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyderix.tao.activity.car.CarDetailActivity;

public class SchemeRouter {

    private static SchemeRouter instance;
    private Uri uri;
    private String platform;
    private String action;
    private String value;

    private final String openCarDetailAction = "openCarDetail";

    private SchemeRouter(){}

    public static SchemeRouter getInstance() {
        if (instance == null){
            instance = new SchemeRouter();
        }
        return instance;
    }

    private SchemeRouter parseParams(Uri data) {
        if(data!=null) {
            action = data.getQueryParameter("action");
            platform = data.getQueryParameter("platform");
        }
        return instance;

    }

    /**
     * Any other object type, or null, leaves uri null, and handle then does nothing.
     */
    private SchemeRouter parseData(Object object) {
        uri = null;
        if(object != null) {
            if (object instanceof String){
                uri = parseUri(object.toString());
            }else if (object instanceof Intent){
                uri = getUriFromIntent((Intent) object);
            }
        }
        return instance;
    }

    private Uri getUriFromIntent(Intent intent){
        return intent!=null && Intent.ACTION_VIEW.equals(intent.getAction())
                ?parseUri(intent.getDataString()):null;
    }

    private Uri parseUri(String uriString){
        return !TextUtils.isEmpty(uriString)?Uri.parse(uriString):null;
    }

    private SchemeRouter parseValue(Uri data) {
        if(data!=null) {
            value = data.getQueryParameter("value");
        }
        return instance;

    }

    public void handle(Context context, Object object) {
        // parseData has to run first because parseParams reads the uri field that it sets.
        parseData(object).parseParams(uri);
        final Context mContext = context;
        if(mContext!=null && uri!=null &&
                !TextUtils.isEmpty(action) && !TextUtils.isEmpty(platform)) {
            if(openCarDetailAction.equals(action)) {
                parseValue(uri);
                CarDetailActivity.openCarDetail(mContext, value);
            }
        }
    }

    public boolean isOpenCarDetailUrl(String url){
        // This is a plain substring test, so a URL that contains openCarDetail anywhere, such as
        // in its path, matches.
        return !TextUtils.isEmpty(url)?url.contains(openCarDetailAction):false;
    }

}
