/*
 * Converts a JSON string into a TcVisitLog with a fresh Gson, which fills the public fields whose
 * names match the JSON members.
 */
package com.cyderix.tao.entlty.parser;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;
import com.cyderix.tao.entlty.TcVisitLog;

import org.json.JSONException;

public class TcVisitLogParser extends AbstractParser<TcVisitLog> {

    @Override
    public TcVisitLog parse(String jsonString) throws JSONException {
        Gson gson = new Gson();
        TcVisitLog item = gson.fromJson(jsonString, TcVisitLog.class);
        return item;
    }
}
