/*
 * Reports a deleted buy or sell post with the reply's Msg plus the post's id, so the page can tell
 * which row the reply is about.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Deleting an urgent buy / sell post: the server's message with the post's id.
 */
class DelBuySellListener extends DataListener {

    /**
     * Id of the post being deleted. It is given at construction and echoed back unchanged.
     */
    private final String ID;

    DelBuySellListener(DataManagement dataManagement, IDataHandler dataHandler, String ID) {
        super(dataManagement, dataHandler, DataManagement.BUY_SELL_DEL_ERROR);
        this.ID = ID;
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.BUY_SELL_DEL_FINISH, reply.optString("Msg"), ID);
    }
}
