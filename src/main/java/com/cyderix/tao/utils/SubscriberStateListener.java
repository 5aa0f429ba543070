/*
 * Passes the parsed subscriber reply to the handler in a message whose what is
 * DATA_SUBSCRIBER_FINISH and whose arg1 is always 0.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * Are there new subscribed cars (init/get.api): message 848 with the answer.
 */
class SubscriberStateListener extends DataListener {

    SubscriberStateListener(DataManagement dataManagement, IDataHandler dataHandler) {
        // The base gets 0 here rather than an _ERROR constant.
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_SUBSCRIBER_FINISH, message(DataManagement.DATA_SUBSCRIBER_FINISH, 0, DataAnalysis.getInstance().parserSubscriber(response)));
    }
}
