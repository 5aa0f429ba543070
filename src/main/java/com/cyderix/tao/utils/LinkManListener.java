/*
 * Delivers the parsed contact list in a message whose what is 1. fail is overridden, so every
 * failure sends the finish tag with a null list.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The contact persons (linkman/getlist.api): message what 1 with them; a failure ends the refresh with an empty list.
 */
class LinkManListener extends DataListener {

    LinkManListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_LINKMAN_FINISH, message(1, 0, DataAnalysis.getInstance().parserLinkManInfo(response)));
    }

    @Override
    void fail(String reason) {
        // The reason is dropped. The page sees only a null obj, whatever went wrong.
        dataHandler.loadData(DataManagement.DATA_LINKMAN_FINISH, message(1, 0, null));
    }
}
