/*
 * Produces a TcOrderCar from a JSON string by handing it to a new Gson, which fills the fields
 * that match by name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcOrderCar;

import org.json.JSONException;

public class TcOrderCarsParser extends AbstractParser<TcOrderCar> {

    @Override
    public TcOrderCar parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcOrderCar item = gson.fromJson(jsonString, TcOrderCar.class);
        return item;
    }
}
