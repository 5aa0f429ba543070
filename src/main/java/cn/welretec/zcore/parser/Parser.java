/*
 * Common contract of all parsers: one JSON text goes in, one ZType entity comes out, and any
 * failure is thrown.
 */
package cn.welretec.zcore.parser;

import cn.welretec.zcore.entlty.ZType;

/**
 * Turns a JSON text into an entity (a {@link cn.welretec.zcore.entlty.ZUnit} or a
 * {@link cn.welretec.zcore.entlty.ZGroup}).
 */
public interface Parser<T extends ZType> {

    T parse(String json) throws Exception;
}
