/*
 * Maps a JSON string onto a TcLoginResult using a new Gson, which fills each field from the JSON
 * member of that name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcLoginResult;

import org.json.JSONException;

public class TcLoginResultParser extends AbstractParser<TcLoginResult> {
    @Override
    public TcLoginResult parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcLoginResult item = gson.fromJson(jsonString, TcLoginResult.class);
        return item;
    }
}
