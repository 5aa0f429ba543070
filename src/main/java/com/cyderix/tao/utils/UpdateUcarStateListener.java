/*
 * Parses the state-change reply and sends the handler a message under DATA_CARLIST_FINISH. Its
 * arg1 is the reply's Status and its object is the Msg text.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Changing a car's state (sold, deleted...): message what 2 with the Status in arg1 (100 = done) and the server's message.
 */
class UpdateUcarStateListener extends DataListener {

    UpdateUcarStateListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_CARLIST_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // A reply with no Status counts as 100, the done value.
        dataHandler.loadData(DataManagement.DATA_CARLIST_FINISH, message(2, reply.optInt("Status", 100), reply.optString("Msg")));
    }
}
