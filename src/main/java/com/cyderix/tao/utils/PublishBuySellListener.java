/*
 * Reduces the reply from status() to one value for the handler under DATA_CAR_BUYSELL_FINISH:
 * Boolean.TRUE when ok() accepts it, otherwise its "Msg" text.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * May the dealer post an urgent buy / sell: true when allowed, else the server's reason.
 */
class PublishBuySellListener extends DataListener {

    PublishBuySellListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_CAR_BUYSELL_FINISH);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // The handler gets either a Boolean or a String, so it must tell the two outcomes apart by
        // type.
        dataHandler.loadData(DataManagement.DATA_CAR_BUYSELL_FINISH, ok(reply) ? (Object) Boolean.TRUE : reply.optString("Msg"));
    }
}
