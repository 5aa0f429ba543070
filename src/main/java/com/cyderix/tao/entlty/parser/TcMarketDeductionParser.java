/*
 * Deserializes a JSON string into a TcMarketDeductionInfo through Gson, which maps each JSON
 * member onto the field of the same name, with a new Gson per call.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMarketDeductionInfo;

import org.json.JSONException;

public class TcMarketDeductionParser extends AbstractParser<TcMarketDeductionInfo> {
    @Override
    public TcMarketDeductionInfo parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcMarketDeductionInfo item = gson.fromJson(jsonString, TcMarketDeductionInfo.class);
        return item;
    }
}
