/*
 * Base for the statistics pages: it reads a statistics type code from the fragment arguments,
 * turns it into the page title, turns off auto refresh and load-more, and starts one load when the
 * page is visible and not yet loaded. Subclasses supply an optional header and a rows adapter and
 * issue the request in requestPage with the stored query key and value. They call
 * setDataLoaded(true) after a good response so later visibility changes do not reload.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshFragment;
import com.cyderix.tao.adapter.StatisticsDataAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;

/**
 * 统计基础Fragment
 */
public abstract class BaseStatisticsFragment extends BaseRefreshFragment {

    // 分布图类型
    public final static String STATISTICS_TYPE_KEY = "statistics_type";

    // 分布图类型
    private int statisticsType;

    // 查询条件
    private String queryKey;
    private String queryValue;

    /**
     * Only setDataLoaded changes this; while it is false both setUserVisibleHint and initData call
     * refreshList, so a failed request is tried again the next time the page becomes visible.
     */
    private boolean dataLoaded;

    public BaseStatisticsFragment(){
        super();
    }

    /**
     * Default rows adapter; some subclasses override it to preload zero-valued placeholder rows.
     */
    public BaseRecyclerAdapter createListAdapter(){
        return new StatisticsDataAdapter(getActivity());
    }

    @Override
    public BaseRecyclerAdapter createAdapter(){
        if (getArguments() != null) {
            statisticsType = getArguments().getInt(STATISTICS_TYPE_KEY,0);
        }
        // When the header is non-null, createHeaderView runs twice and the second view is the one
        // added, so fields a subclass binds inside it refer to that added view. The header is
        // built before createListAdapter, so a subclass can set state there that its adapter
        // reads.
        if (createHeaderView() != null) {
            recyclerView.addHeaderView(createHeaderView());
        }
        return createListAdapter();
    }

    public abstract View createHeaderView();

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    /**
     * Reads the type lazily so the title can be asked for before createAdapter has stored it; a
     * missing key leaves 0, which is re-read on every call.
     */
    public int getStatisticsType(){
        if (statisticsType == 0 && getArguments() != null) {
            statisticsType = getArguments().getInt(STATISTICS_TYPE_KEY,0);
        }
        return statisticsType;
    }

    @Override
    public String getPageTitle() {
        super.getPageTitle();
        return titleForType(getStatisticsType());
    }

    /**
     * The first time the page becomes visible it loads, and subclasses stop repeat loads by calling
     * setDataLoaded(true) once a request succeeds.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded) {
            refreshList();
        }
    }

    /**
     * The pager makes its first page visible before the page's view exists, so a visible page
     * loads once its view does.
     */
    @Override
    public void initData() {
        if (getUserVisibleHint() && !dataLoaded) {
            refreshList();
        }
    }

    /**
     * 获取统计类型对应的标题
     * @param statisticsType
     * @return
     */
    private String titleForType(int statisticsType){
        // Codes 2901 to 2907 each map to one title; any other code, including the 0 default, gives
        // an empty title.
        String title = "";
        switch (statisticsType){
            case 2901:
                title = "全国二手车分布图";
                break;

            case 2902:
                title = "二手车按品牌统计";
                break;

            case 2903:
                title = "二手车按价格统计";
                break;

            case 2904:
                title = "二手车按车龄统计";
                break;

            case 2905:
                title = "二手车按级别统计";
                break;

            case 2906:
                title = "二手车按国别统计";
                break;

            case 2907:
                title = "二手车其他分布";
                break;
        }

        return title;
    }

    @Override
    public String getEmptyText() {
        return "当前分类无相关车源";
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.car_none;
    }

    @Override
    public String getEmptyButtonText() {
        return "";
    }

    /**
     * The query key and value stay null until set from outside; subclasses pass them into their
     * requests.
     */
    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public String getQueryValue() {
        return queryValue;
    }

    public void setQueryValue(String queryValue) {
        this.queryValue = queryValue;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }
}
