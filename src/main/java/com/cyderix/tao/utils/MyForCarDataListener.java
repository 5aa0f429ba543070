/*
 * Parses the dealer's own buy and sell posts and hands them to the page as a list message, with
 * the reply's pagecount in arg1. Failures go out under this listener's own error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealMyBuySellInfo;

/**
 * The dealer's own urgent buy / sell posts, as a list message.
 */
class MyForCarDataListener extends DataListener {

    /**
     * The load type, echoed back in arg2.
     */
    private final int dataType;

    MyForCarDataListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.MY_FORCAR_CAR_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealMyBuySellInfo result = DataAnalysis.getInstance().parserMyForCarInfo(response);
        dataHandler.loadData(DataManagement.MY_FORCAR_CAR_FINISH, list(result.pagecount, dataType, result.mTcMyBuySellInfos));
    }
}
