/*
 * Maps a JSON string onto a TcStatisticsBuy through Gson, with JSON member names matched to field
 * names and a fresh Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcStatisticsBuy;

import org.json.JSONException;

public class TcStatisticsBuyParser extends AbstractParser<TcStatisticsBuy> {

    @Override
    public TcStatisticsBuy parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcStatisticsBuy item = gson.fromJson(jsonString, TcStatisticsBuy.class);
        return item;
    }
}
