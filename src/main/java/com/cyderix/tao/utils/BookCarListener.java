/*
 * Passes the reply's "Msg" to the data handler with VENDORNEED_BOOKCAR_FINISH whatever the status,
 * while VENDORNEED_BOOKCAR_ERROR is the code given to DataListener.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Reporting a subscribed car found: the server's message.
 */
class BookCarListener extends DataListener {

    BookCarListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.VENDORNEED_BOOKCAR_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // optString gives an empty string when the reply has no "Msg".
        dataHandler.loadData(DataManagement.VENDORNEED_BOOKCAR_FINISH, reply.optString("Msg"));
    }
}
