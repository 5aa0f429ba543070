/*
 * Turns a JSON string into a TcBrand by letting a fresh Gson instance map members onto fields of
 * the same name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcBrand;

import org.json.JSONException;

public class TcBrandParser extends AbstractParser<TcBrand> {
    @Override
    public TcBrand parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcBrand item = gson.fromJson(jsonString, TcBrand.class);
        return item;
    }
}
