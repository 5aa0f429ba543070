/*
 * Converts a JSON string into a TcCarConfig through Gson, which assigns each JSON member to the
 * field of the same name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcCarConfig;

import org.json.JSONException;

public class TcCarConfigParser extends AbstractParser<TcCarConfig> {

    @Override
    public TcCarConfig parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcCarConfig item = gson.fromJson(jsonString, TcCarConfig.class);
        return item;
    }
}
