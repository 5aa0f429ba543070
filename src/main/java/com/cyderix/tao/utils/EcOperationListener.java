/*
 * Fills in a message prepared by the caller. The caller's what decides the tag the reply is
 * delivered under.
 */
package com.cyderix.tao.utils;

import android.os.Message;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * A promotion operation (set, cancel, top, refresh): the prepared message with arg1 1 when done and the server's message.
 */
class EcOperationListener extends DataListener {

    private final Message msg;

    EcOperationListener(DataManagement dataManagement, IDataHandler dataHandler, Message msg) {
        super(dataManagement, dataHandler, DataManagement.DATA_UPDATE_MARKET_ERROR);
        this.msg = msg;
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // arg1 is 1 only for Status 100 or a missing Status. Any other status below the token case
        // gives 0, while Msg still carries the server's text.
        msg.arg1 = ok(reply) ? 1 : 0;
        msg.obj = reply.optString("Msg");
        dataHandler.loadData(msg.what, msg);
    }
}
