/*
 * Parses the counts reply into a TcMainCount, stores the raw reply in the "user_config"
 * preferences, then sends the parsed counts to the handler.
 */
package com.cyderix.tao.utils;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcMainCount;

/**
 * The car counts per state (Account/getstatistics.api): kept as main_count_info, then message what 1 with them.
 */
class StatisticsListener extends DataListener {

    StatisticsListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_STATISTICS_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        TcMainCount count = DataAnalysis.getInstance().parserMainCount(response);
        // The raw JSON is stored, not the parsed object. Saving comes after parsing, so a reply
        // whose parsing throws is never written.
        SpUtil.saveString(dataManagement.context, "user_config", "main_count_info", response);
        dataHandler.loadData(DataManagement.DATA_STATISTICS_FINISH, message(1, 0, count));
    }
}
