/*
 * Converts a JSON string into a TcHotIndex with a new Gson instance, which maps JSON members onto
 * fields by name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcHotIndex;

import org.json.JSONException;

public class TcHotIndexParser extends AbstractParser<TcHotIndex> {
    @Override
    public TcHotIndex parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcHotIndex item = gson.fromJson(jsonString, TcHotIndex.class);
        return item;
    }
}
