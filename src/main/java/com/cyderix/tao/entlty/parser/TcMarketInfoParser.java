/*
 * Converts a JSON string into a TcMarketInfo with a new Gson, which assigns JSON members to the
 * fields of matching name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMarketInfo;

import org.json.JSONException;

public class TcMarketInfoParser extends AbstractParser<TcMarketInfo> {
    @Override
    public TcMarketInfo parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcMarketInfo item = gson.fromJson(jsonString, TcMarketInfo.class);
        return item;
    }
}
