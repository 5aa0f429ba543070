/*
 * Parses the visit log, starts an IM user lookup for the visitors in it, and then sends the
 * handler a list message. The message is built from TotalCount, the dataType given at construction
 * and the parsed entries.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealVisitLog;
import com.cyderix.tao.im.IMManager;

/**
 * The visitors of the dealer's cars (im/GetVisitLogList.api), as a list message; the visitors' IM names are fetched too.
 */
class VisitLogListListener extends DataListener {

    private final int dataType;

    VisitLogListListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_VISITLIST_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealVisitLog result = DataAnalysis.getInstance().parserVisitLogInfo(response);
        // The lookup uses the ids of exactly the visitors just parsed, and it runs before
        // loadData.
        IMManager.getInstance().GetIMUserList(result.getUserIds());
        dataHandler.loadData(DataManagement.DATA_VISITLIST_FINISH, list(result.TotalCount, dataType, result.mTcVisitLogs));
    }
}
