/*
 * Converts a JSON string into a TcRefreshDetail with a new Gson instance, which maps JSON members
 * onto fields of matching name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcRefreshDetail;

import org.json.JSONException;

public class TcRefreshDetailParser extends AbstractParser<TcRefreshDetail> {

    @Override
    public TcRefreshDetail parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcRefreshDetail item = gson.fromJson(jsonString, TcRefreshDetail.class);
        return item;
    }
}
