/*
 * Reads the publish reply with status() and hands the handler one object under
 * DATA_PUBLISH_CAR_FINISH. DATA_PUBLISH_CAR_ERROR is the code passed to the base constructor.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * Publishing a car: the car's new state (1 on sale ... 6 pending) when published, else the server's message.
 */
class PublishCarListener extends DataListener {

    PublishCarListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_PUBLISH_CAR_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        // On success this is an Integer from "Result", or 1 when that key is missing. On failure
        // it is the "Msg" String, so the receiver tells the cases apart by type.
        dataHandler.loadData(DataManagement.DATA_PUBLISH_CAR_FINISH,
                ok(reply) ? (Object) reply.optInt("Result", 1) : reply.optString("Msg"));
    }
}
