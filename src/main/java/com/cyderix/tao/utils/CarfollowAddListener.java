/*
 * Reports a follow request by passing the reply's Msg to the page under the follow-add finish tag.
 * An expired token becomes the token error; other failures use the follow-add error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Following a car: the server's message.
 */
class CarfollowAddListener extends DataListener {

    CarfollowAddListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.CARFOLLOW_ADD_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.CARFOLLOW_ADD_FINISH, reply.optString("Msg"));
    }
}
