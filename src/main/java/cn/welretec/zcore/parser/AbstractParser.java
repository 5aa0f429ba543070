/*
 * Base for parsers of a single entity; it narrows the exception thrown by parse to JSONException.
 */
package cn.welretec.zcore.parser;

import cn.welretec.zcore.entlty.ZType;

import org.json.JSONException;

/**
 * The base of the entity parsers: one JSON object in, one entity out.
 */
public abstract class AbstractParser<T extends ZType> implements Parser<T> {

    @Override
    public abstract T parse(String json) throws JSONException;
}
