/*
 * Produces a TcMainCount from a JSON string through Gson, which matches JSON member names to field
 * names, with a new Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMainCount;

import org.json.JSONException;

public class TcMainCountParser extends AbstractParser<TcMainCount> {
    @Override
    public TcMainCount parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcMainCount item = gson.fromJson(jsonString, TcMainCount.class);
        return item;
    }
}
