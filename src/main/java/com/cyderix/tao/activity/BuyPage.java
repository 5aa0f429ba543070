/*
 * Shows a paged statistics list of purchases, loaded through DataManagement and driven by Handler
 * messages. A what-0 message starts a load: it turns on the pull-to-refresh spinner and requests
 * the current page, with a reload code in arg2 (222 for a reload, 223 otherwise). loadData
 * receives flag 903 with a result Message and reposts it, and handleMsg treats what 1 as a
 * finished page that stops the spinner and fills the list. Page turns from the list view request
 * pages directly without the what-0 step, and flag 904 shows an error tip and stops the spinner.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.StatisticsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.ListViewForPageNumber;

// 收购页面
public class BuyPage extends BaseActivity implements ListViewForPageNumber.PagenumberCallBack {
	private ListViewForPageNumber pageListView;
	StatisticsAdapter adapter;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Non-empty data sets loading state 2 and passes the page to the list view. Empty or null data
	 * sets state 1 with the error text and clears the list with page 0 and reload set, so no old
	 * rows remain.
	 */
	private void showPageData(int curpageIndex, ZGroup<ZUnit> datas, boolean reload) {
		if (pageListView != null) {
			if (datas != null && !datas.isEmpty()) {
				updateLoadingState(2, "");
				pageListView.updateData(datas, curpageIndex, reload, 0);
			} else {
				updateLoadingState(1, getString(R.string.loading_page_error));
				pageListView.updateData(null, 0, true, 0);
			}
		}
	}

	private void sendLoadMessage(boolean reload) {
		Message msg = new Message();
		// On a result message, handleMsg treats only arg2 222 as a reload. initData passes true
		// here, and pull-to-refresh passes false.
		msg.arg2 = reload ? 222 : 223;
		msg.what = 0;
		sendMsg(msg, 0L);
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			showPageData(msg.arg1, (ZGroup<ZUnit>) msg.obj, msg.arg2 == 222);
		} else if (msg.what == 0) {
			// The full loading state appears only while nothing is listed; a refresh over existing
			// rows shows just the spinner.
			if (adapter == null || adapter.getCount() <= 0) {
				updateLoadingState(0, "");
			}
			// Posted to the view's queue rather than called directly, so the spinner is switched
			// on when that queue runs it.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			DataManagement.getInstance().loadStatisticsBuyList(BuyPage.this, msg.arg2, pageListView.getCurPageIndex());
		}
	}

	@Override
	public void initData() {
		sendLoadMessage(true);
	}

	@Override
	public void initViews() {
		View contentView = $2(R.layout.activity_statistics_content);

		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		contentView.findViewById(R.id.statistics_tab_parent).setVisibility(View.GONE);

		pageListView = (ListViewForPageNumber) contentView.findViewById(R.id.list_view);
		pageListView.setPagenumberCallBack(this);
		adapter = new StatisticsAdapter(this, null);

		View header = mLayoutInflater.inflate(R.layout.activity_statistics_header, null);
		pageListView.addHeaderView(header);
		pageListView.setAdapter(adapter);

		setContentView(contentView);
		mTitleBarView.updateTitleBarState(8, "统计", mBackClickListener);
	}

	@Override
	public void loadData(int flag, Object... objs) {
		super.loadData(flag, objs);

		switch (flag) {
		case 903:
			removeProgressDialog();
			if (objs != null && objs.length > 0 && objs[0] != null && objs[0] instanceof Message) {
				sendMsg((Message) objs[0], 0L);
			}
			break;
		case 904:
			removeProgressDialog2();
			if (objs != null && objs.length > 0 && objs[0] != null) {
				showErrorTip(objs[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		}
	}

	@Override
	public void loadDataForPageNumber(int pageIndex) {
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		// Page requests always send 223, so handleMsg treats the returned rows as a non-reload
		// page.
		DataManagement.getInstance().loadStatisticsBuyList(this, 223, pageIndex);
	}

	@Override
	public void onRefresh() {
		sendLoadMessage(false);
	}

	@Override
	public void removeProgressDialog2() {
		super.removeProgressDialog();
		// runOnUiThread keeps the spinner change on the main thread, whichever thread calls this
		// method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}

}
