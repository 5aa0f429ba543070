/*
 * Builds a TcBusiness from a JSON string using Gson's name-based field mapping, creating a new
 * Gson for each parse.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcBusiness;

import org.json.JSONException;

public class TcBusinessParser extends AbstractParser<TcBusiness> {
    @Override
    public TcBusiness parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcBusiness item = gson.fromJson(jsonString, TcBusiness.class);
        return item;
    }
}
