/*
 * Shows paged consumption statistics for one of three units, chosen by radio tabs, in a list with
 * a header and pull-to-refresh. Each load calls DataManagement.loadStatisticsConsumeList with a
 * mode (222 or 223), a page index and unitType. Result code 905 forwards a Message to handleMsg. A
 * what-1 message carries the page count in arg1, the group in obj and the mode in arg2, and 222
 * there resets the list. Tapping a row opens a detail dialog, and a mask view covers the page
 * until the dialog is dismissed.
 */
package com.cyderix.tao.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.StatisticsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcStatisticsConsume;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.ListViewForPageNumber;
import com.cyderix.tao.view.SweetAlert.ConsumeDetailDialog;

/**
 * onRefresh answers the swipe layout, loadDataForPageNumber answers the paging list, and
 * itemlickListener answers row taps from the adapter.
 */
public class ConsumePage extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        IItemlickListener, ListViewForPageNumber.PagenumberCallBack {
    SwipeRefreshLayout refreshLayout;

    /**
     * Made visible while the detail dialog is open and hidden again when it is dismissed.
     */
    View maskView;
    private ListViewForPageNumber listView;
    StatisticsAdapter adapter;

    private TextView headerTitle1;
    private TextView headerTitle2;
    private RadioButton coinTab;
    private RadioButton markTab;
    private RadioButton refreshTab;

    /**
     * 当前选择的消费类型
     */
    private int unitType = 1;

    /**
     * An empty or null group shows the error state and resets the list to no rows with a page
     * count of 0. Otherwise the group replaces or extends the rows according to isReset.
     */
    private void showConsumeData(int pageCount, ZGroup<ZUnit> list, boolean isReset) {
        if (this.listView != null) {
            if (list == null || list.isEmpty()) {
                updateLoadingState(1, getString(R.string.loading_page_error));
                this.listView.updateData(null, 0, true, 0);
            } else {
                updateLoadingState(2, "");
                this.listView.updateData(list, pageCount, isReset, 0);
            }
        }
    }

    private void requestConsumeList(boolean refresh) {
        Message msg = new Message();
        // initData passes true, giving 222, which resets the list. A pull-to-refresh passes false,
        // giving 223 with the list's current page index.
        msg.arg2 = refresh ? 222 : 223;
        msg.what = 0;
        sendMsg(msg, 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            refreshLayout.setRefreshing(false);

            showConsumeData(msg.arg1, (ZGroup<ZUnit>) msg.obj,
                msg.arg2 == 222);
        } else if (msg.what == 0) {
            // The full-page loading state is used only when the list has no rows yet. Otherwise
            // only the refresh spinner shows.
            if (adapter == null || adapter.getCount() <= 0)
                updateLoadingState(0, "");

            // 延迟执行，保证在UI线程中执行
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            // The mode comes from arg2 as set by requestConsumeList, and the page is the one the
            // list currently points at.
            DataManagement.getInstance().loadStatisticsConsumeList(this, msg.arg2,
                listView.getCurPageIndex(), unitType);
        }
    }

    @Override
    public void initData() {
        requestConsumeList(true);
    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_statistics_content);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Scheme colors for animation
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
            R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        maskView = rootView.findViewById(R.id.list_view_mask);
        maskView.setVisibility(View.GONE);

        rootView.findViewById(R.id.statistics_tab_parent).setVisibility(View.VISIBLE);
        listView = (ListViewForPageNumber) rootView.findViewById(R.id.list_view);
        listView.setPagenumberCallBack(this);
        adapter = new StatisticsAdapter(this, this);

        View header = mLayoutInflater.inflate(R.layout.activity_statistics_header, null);
        headerTitle1 = (TextView) header.findViewById(R.id.header_title1);
        headerTitle2 = (TextView) header.findViewById(R.id.header_title2);

        // 以下是统计分析的tab区域
        coinTab = (RadioButton) rootView.findViewById(R.id.statistics_tab_coin);
        coinTab.setOnCheckedChangeListener(this);
        markTab = (RadioButton) rootView.findViewById(R.id.statistics_tab_mark);
        markTab.setOnCheckedChangeListener(this);
        refreshTab = (RadioButton) rootView.findViewById(R.id.statistics_tab_refresh);
        refreshTab.setOnCheckedChangeListener(this);

        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        setContentView(rootView);
        mTitleBarView.updateTitleBarState(8, "统计",
            mBackClickListener);

        // Fires onCheckedChanged, which fills the header titles. unitType is unchanged, so no
        // request is sent here.
        coinTab.setChecked(true);
    }

    @Override
    public void itemlickListener(Object data, int index) {
        if (data instanceof TcStatisticsConsume) {
            TcStatisticsConsume consume = (TcStatisticsConsume) data;

            // Shown before the detail fields are set, and the mask goes up at the same time.
            ConsumeDetailDialog dialog = new ConsumeDetailDialog(this);
            dialog.show();

            maskView.setVisibility(View.VISIBLE);
            dialog.initConsumeDetail(consume.ConsumeDate, consume.DetailTitle1,
                consume.DetailTitle2, consume.DetailTitle3, consume.DetailTitle4);

            // The mask is hidden through refreshLayout.post, so the view change runs from the UI
            // thread's queue.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refreshLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            maskView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void loadData(int ref, Object... params) {
        super.loadData(ref, params);
        switch (ref) {
            // 905 forwards the result Message to handleMsg. 906 stops the spinner, shows the
            // failure state, and then shows the error text or a generic tip.
            case 905:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0L);
                }
                break;
            case 906:
                removeProgressDialog2();
                if (params != null && params.length > 0 && params[0] != null) {
                    showErrorTip(params[0].toString());
                } else
                    showErrorTip(getString(R.string.load_data_failed));
                break;
        }
    }

    @Override
    public void loadDataForPageNumber(int page) {
        // 延迟执行，保证在UI线程中执行
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        DataManagement.getInstance().loadStatisticsConsumeList(this,
            223, page, unitType);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 处理点击相同的checkbox
        if (isChecked) {
            headerTitle1.setText(buttonView.getText().toString());

            int old = unitType;
            if (buttonView == coinTab) {
                headerTitle2.setText("单位：车源币");
                unitType = 1;
            } else if (buttonView == markTab) {
                headerTitle2.setText("单位：天");
                unitType = 2;
            } else if (buttonView == refreshTab) {
                headerTitle2.setText("单位：次");
                unitType = 3;
            }

            // Switching units restarts at page 1 with mode 222, so the old unit's rows are
            // replaced. Tapping the tab that is already selected sends nothing.
            if (old != unitType) {
                // 延迟执行，保证在UI线程中执行
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // 开始下拉刷新
                        refreshLayout.setRefreshing(true);
                    }
                });

                DataManagement.getInstance().loadStatisticsConsumeList(this,
                    222, 1, unitType);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestConsumeList(false);
    }

    /**
     * Clears the spinner and shows the failure state on the UI thread after the progress dialog is
     * removed.
     */
    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                updateLoadingState(1, getString(R.string.load_data_failed));
            }
        });
    }
}
