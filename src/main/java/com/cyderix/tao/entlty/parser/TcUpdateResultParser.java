/*
 * Builds a TcUpdateResult from the nested "android" object of the JSON. Gson maps that object's
 * members to fields, and then servertime is copied from the outer object.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcUpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TcUpdateResultParser extends AbstractParser<TcUpdateResult> {
    @Override
    public TcUpdateResult parse(String jsonString) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonString);
        // getString throws JSONException when "android" is absent, so a response without it fails
        // before Gson runs.
        String androidElement = jsonObject.getString("android");

        Gson gson = new Gson();
        TcUpdateResult item = gson.fromJson(androidElement, TcUpdateResult.class);

        // servertime sits beside "android" at the top level, outside the text Gson reads, so it is
        // copied only when present.
        if (jsonObject.has("servertime")) {
            item.servertime = jsonObject.getString("servertime");
        }
        return item;
    }
}
