/*
 * Turns a JSON string into a TcProvince through Gson, assigning each JSON member to the field of
 * the same name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcProvince;

import org.json.JSONException;

public class TcProvinceParser extends AbstractParser<TcProvince> {
    @Override
    public TcProvince parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcProvince item = gson.fromJson(jsonString, TcProvince.class);
        return item;
    }
}
