/*
 * Parses a leads reply into its total and its items, and hands them to the page as a list message.
 * Parse or network failures reach the page under the leads-list error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealBusiness;

/**
 * The buying leads (Buycar/GetBusinessList.api), as a list message.
 */
class BusinessListListener extends DataListener {

    /**
     * The load type the caller chose. It comes back in arg2, so the page can tell which load this
     * reply answers.
     */
    private final int dataType;

    BusinessListListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_BUSINESSLIST_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealBusiness result = DataAnalysis.getInstance().parserBusinessInfo(response);
        dataHandler.loadData(DataManagement.DATA_BUSINESSLIST_FINISH, list(result.totalCount, dataType, result.mTcBusiness));
    }
}
