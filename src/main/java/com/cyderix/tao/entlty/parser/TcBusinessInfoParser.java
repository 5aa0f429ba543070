/*
 * Maps a JSON string onto a TcBusinessInfo through Gson, matching JSON member names to field
 * names, with a new Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcBusinessInfo;

import org.json.JSONException;

public class TcBusinessInfoParser extends AbstractParser<TcBusinessInfo> {

    @Override
    public TcBusinessInfo parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcBusinessInfo item = gson.fromJson(jsonString, TcBusinessInfo.class);
        return item;
    }
}
