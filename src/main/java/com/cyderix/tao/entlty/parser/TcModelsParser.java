/*
 * Maps a JSON string onto a TcModels through Gson, matching JSON member names to field names, with
 * a fresh Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcModels;

import org.json.JSONException;

public class TcModelsParser extends AbstractParser<TcModels> {
    @Override
    public TcModels parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcModels item = gson.fromJson(jsonString, TcModels.class);
        return item;
    }
}
