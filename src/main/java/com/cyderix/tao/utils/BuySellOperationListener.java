/*
 * Reports the outcome of a buy or sell post by passing the reply's Msg text to the page. An
 * expired token, thrown by status, becomes the token error instead.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Posting an urgent buy / sell: the server's message ("成功" on success).
 */
class BuySellOperationListener extends DataListener {

    BuySellOperationListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.BUYINFO_OPERATION_FINISH);
    }

    @Override
    void deliver(String response) throws Exception {
        // Msg is passed whatever the Status is, so the page sees refusals and successes in the
        // same way.
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.BUYINFO_OPERATION_FINISH, reply.optString("Msg"));
    }
}
