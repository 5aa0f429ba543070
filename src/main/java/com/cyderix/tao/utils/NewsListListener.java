/*
 * Parses the news reply and hands its total and items to the page as a list message. Failures
 * reach the page under the news-list error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealNews;

/**
 * The news list (news/GetNewsList.api), as a list message.
 */
class NewsListListener extends DataListener {

    /**
     * The load type, echoed back in arg2 so the page knows which load this reply answers.
     */
    private final int dataType;

    NewsListListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_NEWSLIST_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealNews result = DataAnalysis.getInstance().parserRealNewsInfo(response);
        dataHandler.loadData(DataManagement.DATA_NEWSLIST_FINISH, list(result.totalCount, dataType, result.mTcNews));
    }
}
