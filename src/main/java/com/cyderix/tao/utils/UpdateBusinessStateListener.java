/*
 * Parses the status reply and sends one Message under DATA_BUSINESSLIST_FINISH. The lead's tag
 * rides in the message's Bundle, so the receiver can match the reply to the lead it changed.
 */
package com.cyderix.tao.utils;

import android.os.Message;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Changing a lead's handled state: message what 3 with arg1 1 when done, the server's message and the lead's tag.
 */
class UpdateBusinessStateListener extends DataListener {

    private final String tag;

    UpdateBusinessStateListener(DataManagement dataManagement, String tag, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_BUSINESSLIST_ERROR);
        this.tag = tag;
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        Message msg = message(3, ok(reply) ? 1 : 0, reply.optString("Msg"));
        // getData creates the Bundle when the message has none, so putString needs no check.
        msg.getData().putString("tag", tag);
        dataHandler.loadData(DataManagement.DATA_BUSINESSLIST_FINISH, msg);
    }
}
