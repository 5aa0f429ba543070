/*
 * Parses the consumption-record reply with DataAnalysis and hands the handler one list message. It
 * is built from the total count, the dataType given at construction and the parsed records.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealStatisticsConsume;

/**
 * The consumption records (report/ConsumeList.api), as a list message.
 */
class StatisticsConsumeListener extends DataListener {

    /**
     * Echoed unchanged into the list message; nothing here reads it.
     */
    private final int dataType;

    StatisticsConsumeListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_CONSUME_RECORD_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealStatisticsConsume result = DataAnalysis.getInstance().parserRealStatisticsConsumeInfo(response);
        dataHandler.loadData(DataManagement.DATA_CONSUME_RECORD_FINISH, list(result.totalCount, dataType, result.mTcStatisticsConsumes));
    }
}
