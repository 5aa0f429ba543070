/*
 * Produces a TcCarDetail from a JSON string by handing it to a fresh Gson, which fills the fields
 * that match by name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcCarDetail;

import org.json.JSONException;

public class TcCarDetailParser extends AbstractParser<TcCarDetail> {
    @Override
    public TcCarDetail parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcCarDetail item = gson.fromJson(jsonString, TcCarDetail.class);
        return item;
    }
}
