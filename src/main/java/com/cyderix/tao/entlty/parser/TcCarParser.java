/*
 * Maps a JSON string onto a TcCar with Gson; members are matched to fields by name, and each call
 * creates its own Gson.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcCar;

import org.json.JSONException;

public class TcCarParser extends AbstractParser<TcCar>{
    @Override
    public TcCar parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcCar item = gson.fromJson(jsonString, TcCar.class);
        return item;
    }
}
