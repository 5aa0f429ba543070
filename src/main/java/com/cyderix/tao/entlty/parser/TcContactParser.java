/*
 * Turns a JSON string into a TcContact by letting a fresh Gson fill fields whose names match the
 * JSON members.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcContact;

import org.json.JSONException;

public class TcContactParser extends AbstractParser<TcContact> {

    @Override
    public TcContact parse(String jsonString) throws JSONException {

        Gson gson = new Gson();
        TcContact item = gson.fromJson(jsonString, TcContact.class);
        return item;
    }
}
