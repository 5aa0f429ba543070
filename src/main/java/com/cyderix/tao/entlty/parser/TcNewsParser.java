/*
 * Deserializes a JSON string into a TcNews through a fresh Gson, with members matched to fields by
 * name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcNews;

import org.json.JSONException;

public class TcNewsParser extends AbstractParser<TcNews> {

    @Override
    public TcNews parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcNews item = gson.fromJson(jsonString, TcNews.class);
        return item;
    }
}
