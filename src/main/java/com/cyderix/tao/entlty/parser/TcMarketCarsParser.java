/*
 * Turns a JSON string into a TcMarketCar by letting a fresh Gson instance fill the fields that
 * match JSON member names.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMarketCar;

import org.json.JSONException;

public class TcMarketCarsParser extends AbstractParser<TcMarketCar> {

    @Override
    public TcMarketCar parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcMarketCar item = gson.fromJson(jsonString, TcMarketCar.class);
        return item;
    }
}
