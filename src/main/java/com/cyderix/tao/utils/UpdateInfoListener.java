/*
 * Parses the version reply and leaves the decision to DataManagement.handleUpdateResult, which
 * gets the handler and the parsed result. The cast to TcUpdateResult throws ClassCastException
 * inside deliver if the parser returns another type.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcUpdateResult;

/**
 * The version check (version/get.api): the result decides between the update dialog and the login.
 */
class UpdateInfoListener extends DataListener {

    UpdateInfoListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_UPDATEINFO_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataManagement.handleUpdateResult(dataHandler, (TcUpdateResult) DataAnalysis.getInstance().parserUpdateInfo(response));
    }
}
