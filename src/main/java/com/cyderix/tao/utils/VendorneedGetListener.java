/*
 * Parses the subscription reply with parserFiltersInfo and passes the result straight to the
 * handler under VENDORNEED_GET_FINISH, with no message wrapper.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The subscription filters (vendorneed/get.api).
 */
class VendorneedGetListener extends DataListener {

    VendorneedGetListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.VENDORNEED_GET_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.VENDORNEED_GET_FINISH, DataAnalysis.getInstance().parserFiltersInfo(response));
    }
}
