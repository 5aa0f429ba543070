/*
 * Passes the reply's Msg for a subscription delete to the page. A Status of -2 becomes the token
 * error; other failures go out under the delete error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Deleting a subscription: the server's message.
 */
class DelVendorneedListener extends DataListener {

    DelVendorneedListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.VENDORNEED_DEL_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.VENDORNEED_DEL_FINISH, reply.optString("Msg"));
    }
}
