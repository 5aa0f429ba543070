/*
 * Passes the unfollow reply's Msg to the page under the unfollow finish tag. Failures use that
 * same tag, so a failure reason also arrives there.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Unfollowing a car: the server's message.
 */
class DelCarfollowListener extends DataListener {

    DelCarfollowListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.CARFOLLOW_DEL_FINISH);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.CARFOLLOW_DEL_FINISH, reply.optString("Msg"));
    }
}
