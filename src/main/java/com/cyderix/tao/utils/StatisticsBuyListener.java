/*
 * Parses the purchase-record reply with DataAnalysis and hands the handler one list message. It is
 * built from the total count, the dataType given at construction and the parsed records.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealStatisticsBuy;

/**
 * The purchase records (report/BuyRecord.api), as a list message.
 */
class StatisticsBuyListener extends DataListener {

    /**
     * Echoed unchanged into the list message; nothing here reads it.
     */
    private final int dataType;

    StatisticsBuyListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_BUY_RECORD_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealStatisticsBuy result = DataAnalysis.getInstance().parserRealStatisticsBuyInfo(response);
        dataHandler.loadData(DataManagement.DATA_BUY_RECORD_FINISH, list(result.totalCount, dataType, result.mTcStatisticsBuys));
    }
}
