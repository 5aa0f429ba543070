/*
 * Reduces the permission reply to a message for the handler. The loadData key and the message's
 * what are both DATA_CAR_COMPETENCE_FINISH, arg1 comes from ok(), and the "Msg" text is sent in
 * both cases (empty when absent).
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * May the dealer publish a car: message 843 with arg1 1 when allowed, else the server's reason.
 */
class PublishCompetenceListener extends DataListener {

    PublishCompetenceListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_CAR_COMPETENCE_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        dataHandler.loadData(DataManagement.DATA_CAR_COMPETENCE_FINISH, message(DataManagement.DATA_CAR_COMPETENCE_FINISH, ok(reply) ? 1 : 0, reply.optString("Msg")));
    }
}
