/*
 * Parses a TcMarketCarDetail from JSON with special handling of the AppointDetail member. The text
 * is first read into a JSONObject. If AppointDetail is missing or an empty string, the member is
 * removed and the JSON is re-serialized before Gson maps the rest. Afterwards, the field is forced
 * to null.
 */
package com.cyderix.tao.entlty.parser;

import android.text.TextUtils;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMarketCarDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TcMarketCarDetailParser extends AbstractParser<TcMarketCarDetail> {

    @Override
    public TcMarketCarDetail parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(jsonString);
        String detail = null;
        try {
            detail = jsonObject.getString("AppointDetail");
        } catch (Exception e) {
            // missing AppointDetail is treated as empty
        }
        // TextUtils.isEmpty covers both outcomes above: a null detail from a missing key, and an
        // empty string value.
        if (TextUtils.isEmpty(detail)) {
            // drop an empty AppointDetail so Gson does not try to map it
            jsonObject.remove("AppointDetail");
            jsonString = jsonObject.toString();
            detail = null;
        }
        TcMarketCarDetail item = gson.fromJson(jsonString, TcMarketCarDetail.class);
        // detail is null here exactly when the member was absent or empty, so the field ends up
        // null in both cases.
        if (detail == null) {
            item.AppointDetail = null;
        }
        return item;
    }
}
