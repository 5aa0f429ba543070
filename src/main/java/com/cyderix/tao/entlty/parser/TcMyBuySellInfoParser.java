/*
 * Builds a TcMyBuySellInfo from a JSON string using a new Gson instance, which fills the fields
 * whose names match the JSON members.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcMyBuySellInfo;

import org.json.JSONException;

public class TcMyBuySellInfoParser extends AbstractParser<TcMyBuySellInfo> {
    @Override
    public TcMyBuySellInfo parse(String jsonString) throws JSONException {

        Gson gson = new Gson();
        TcMyBuySellInfo item = gson.fromJson(jsonString, TcMyBuySellInfo.class);
        return item;
    }
}
