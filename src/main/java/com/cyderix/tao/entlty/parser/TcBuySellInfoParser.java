/*
 * Deserializes a JSON string into a TcBuySellInfo with a new Gson instance, which fills fields
 * whose names match the JSON members.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcBuySellInfo;

import org.json.JSONException;

public class TcBuySellInfoParser extends AbstractParser<TcBuySellInfo> {
    @Override
    public TcBuySellInfo parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcBuySellInfo item = gson.fromJson(jsonString, TcBuySellInfo.class);
        return item;
    }
}
