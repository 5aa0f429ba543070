/*
 * Parses a city's buy and sell posts. It then asks the IM manager to fetch user info for the
 * posters' ids, and hands the posts to the page as a list message with pagecount in arg1.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealBuySellInfo;
import com.cyderix.tao.im.IMManager;

/**
 * The urgent buy / sell posts of a city, as a list message; the posters' IM names are fetched too.
 */
class ForCarDataListener extends DataListener {

    /**
     * The load type, echoed back in arg2.
     */
    private final int dataType;

    ForCarDataListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.FORCAR_CAR_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealBuySellInfo result = DataAnalysis.getInstance().parserForCarInfo(response);
        IMManager.getInstance().GetIMUserList(result.getUserIds());
        dataHandler.loadData(DataManagement.FORCAR_CAR_FINISH, list(result.pagecount, dataType, result.mTcBuySellInfos));
    }
}
