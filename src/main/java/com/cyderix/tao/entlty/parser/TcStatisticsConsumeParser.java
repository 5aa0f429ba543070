/*
 * Deserializes a JSON string into a TcStatisticsConsume using a new Gson, which fills each field
 * from the JSON member of that name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcStatisticsConsume;

import org.json.JSONException;

public class TcStatisticsConsumeParser extends AbstractParser<TcStatisticsConsume> {

    @Override
    public TcStatisticsConsume parse(String jsonString) throws JSONException {

        Gson gson = new Gson();
        TcStatisticsConsume item = gson.fromJson(jsonString, TcStatisticsConsume.class);
        return item;
    }
}
