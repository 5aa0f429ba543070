/*
 * Reuses parserSaveDescriptInfo, the same parser the description save uses, and passes its result
 * to the handler under DATA_UPDATE_LINKMAN_FINISH.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * Saving a contact person: true when saved, else the server's message.
 */
class UpdateLinkManListener extends DataListener {

    UpdateLinkManListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_UPDATE_LINKMAN_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_UPDATE_LINKMAN_FINISH, DataAnalysis.getInstance().parserSaveDescriptInfo(response));
    }
}
