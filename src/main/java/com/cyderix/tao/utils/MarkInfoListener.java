/*
 * Hands the parsed top-placement pricing to the page in a message whose what equals the finish
 * tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The top placement and its price (ec/GetSetTopPayInfo.api): message 898 with the asked type in arg1.
 */
class MarkInfoListener extends DataListener {

    /**
     * The caller's type, returned in arg1 so the page knows which request the reply answers.
     * Failures go out under the refresh error tag.
     */
    private final int type;

    MarkInfoListener(DataManagement dataManagement, IDataHandler dataHandler, int type) {
        super(dataManagement, dataHandler, DataManagement.DATA_LOAD_REFRESH_ERROR);
        this.type = type;
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_LOAD_REFRESH_FINISH, message(DataManagement.DATA_LOAD_REFRESH_FINISH, type, DataAnalysis.getInstance().parserRefreshCarDetailInfo(response)));
    }
}
