/*
 * Reports a sold confirmation by passing the reply's Msg to the page. A Status of -2 ends as the
 * token error; other failures go out under the sold-confirm error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Confirming a help-sell car sold: the server's message ("成功" on success).
 */
class ConfirmSoldListener extends DataListener {

    ConfirmSoldListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.CONFIRMSOLD_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.CONFIRMSOLD_FINISH, reply.optString("Msg"));
    }
}
