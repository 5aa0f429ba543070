/*
 * Deserializes a JSON string into a TcCarSeriesItem through a new Gson, with JSON member names
 * matched to field names.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcCarSeriesItem;

import org.json.JSONException;

public class TcCarSeriesParser extends AbstractParser<TcCarSeriesItem> {

    @Override
    public TcCarSeriesItem parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcCarSeriesItem item = gson.fromJson(jsonString, TcCarSeriesItem.class);
        return item;
    }

}
