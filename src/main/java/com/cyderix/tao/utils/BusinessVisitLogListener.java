/*
 * Hands the parsed visit-log counts to the page. The finish tag is used both as the loadData tag
 * and as the message's what.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The new leads and visitors (im/GetVisitLogCount.api): message 849 with them.
 */
class BusinessVisitLogListener extends DataListener {

    /**
     * An error tag of 0 means a failed request or parse is never reported to the page.
     */
    BusinessVisitLogListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_BUSINESS_VISIT_LOG_FINISH, message(DataManagement.DATA_BUSINESS_VISIT_LOG_FINISH, 0, DataAnalysis.getInstance().parserBusinessVisitLogInfo(response)));
    }
}
