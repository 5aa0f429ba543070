/*
 * Parses the reply and hands the handler only its Msg text under DATA_UPDATEVISITED_FINISH;
 * whether the mark succeeded is not checked here.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Marking a visit read: the server's message.
 */
class VisitedStatusListener extends DataListener {

    VisitedStatusListener(DataManagement dataManagement, IDataHandler dataHandler) {
        // The base gets 0 here instead of an _ERROR key.
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.DATA_UPDATEVISITED_FINISH, reply.optString("Msg"));
    }
}
