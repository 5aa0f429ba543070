/*
 * Deserializes a JSON string into a TcIntentCar through Gson, matching members to fields by name,
 * with a fresh Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcIntentCar;

import org.json.JSONException;

public class TcIntentCarParser extends AbstractParser<TcIntentCar> {

    @Override
    public TcIntentCar parse(String jsonString) throws JSONException {

        Gson gson = new Gson();
        TcIntentCar item = gson.fromJson(jsonString, TcIntentCar.class);
        return item;
    }
}
