/*
 * Reads the server status of a login authorisation and reports DATA_AUTHLOGIN_RESULT with
 * Boolean.TRUE when ok() holds, otherwise with the reply's "Msg" string.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Authorising a scanned desktop login: 867 with true when the server accepted it, else its message.
 */
class AuthLoginListener extends DataListener {

    AuthLoginListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_AUTHLOGIN_RESULT);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // Success and failure share one code, so the payload type, Boolean or String, is what
        // tells them apart.
        dataHandler.loadData(DataManagement.DATA_AUTHLOGIN_RESULT, ok(reply) ? (Object) Boolean.TRUE : reply.optString("Msg"));
    }
}
