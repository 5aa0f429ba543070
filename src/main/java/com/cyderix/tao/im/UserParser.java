/*
 * Turns a JSON string into a User with Gson, matching JSON keys to the fields Name, UserId and
 * PortraitUri.
 */
package com.cyderix.tao.im;

import cn.welretec.zcore.parser.AbstractParser;

import com.google.gson.Gson;

import org.json.JSONException;

public class UserParser extends AbstractParser<User>{

	@Override
	public User parse(String json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json, User.class);
	}

}
