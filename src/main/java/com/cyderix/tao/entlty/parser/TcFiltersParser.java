/*
 * Builds a TcFilters from a JSON string through Gson, which assigns each JSON member to the field
 * of the same name.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcFilters;

import org.json.JSONException;

public class TcFiltersParser extends AbstractParser<TcFilters> {
    @Override
    public TcFilters parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcFilters item = gson.fromJson(jsonString, TcFilters.class);
        return item;
    }
}
