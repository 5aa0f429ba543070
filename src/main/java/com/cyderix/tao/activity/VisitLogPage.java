/*
 * Shows a paged, pull-to-refresh list of visit log entries. A load is requested by posting a
 * message with what 0, whose arg2 flag is 222 for the first load or 223 for a silent reload.
 * handleMsg turns that into a DataManagement call. loadData's code 852 later forwards a Message,
 * which handleMsg renders through showLogs when its what is 1. Further pages come from the list
 * view calling loadDataForPageNumber, which skips the message step and requests the page directly.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.VisitLogAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcVisitLog;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.ListViewForPageNumber;

public class VisitLogPage extends BaseActivity implements
		ListViewForPageNumber.PagenumberCallBack {

	SwipeRefreshLayout swipeRefresh;
	private ListViewForPageNumber listView;
	VisitLogAdapter adapter;

	@Override
	public void initViews() {
		swipeRefresh = (SwipeRefreshLayout) $2(R.layout.activity_visitlog);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		listView = (ListViewForPageNumber) swipeRefresh
				.findViewById(R.id.list_view);
		listView.setSelector(getResources().getDrawable(
				R.drawable.common_white_view_selector));
		// The list calls loadDataForPageNumber on this activity when it needs another page.
		listView.setPagenumberCallBack(this);
		listView.setDivider(getResources().getDrawable(R.color.diver_color));
		listView.setDividerHeight(1);

		adapter = new VisitLogAdapter(getApplicationContext());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new VisitLogItemClickListener(this));

		setContentView(swipeRefresh);

		mTitleBarView.updateTitleBarState(2,
				getString(R.string.business_customers_footprint),
				mBackClickListener);
	}

	@Override
	public void initData() {
		sendLoadMessage(true);
	}

	private void sendLoadMessage(boolean showProgress) {
		Message msg = new Message();
		// The 222 flag may show the loading state for an empty list and, once echoed back in the
		// result, makes showLogs replace rows rather than append. The 223 flag does neither.
		msg.arg2 = showProgress ? 222 : 223;
		msg.what = 0;
		sendMsg(msg, 0);
	}

	private void loadPage(int showWhat, int page) {
		DataManagement.getInstance().loadVisitLogList(this, showWhat, page);
	}

	@Override
	public void loadDataForPageNumber(int page) {
		// Pages past the first are requested with 223, so they arrive with isRefresh false and
		// never trigger the loading state.
		swipeRefresh.post(new RefreshStartRunnable3(this));
		loadPage(223, page);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh sends 223, reloading the list's current page without the full-screen
		// loading state.
		sendLoadMessage(false);
	}

	@Override
	public void loadData(int what, Object... param) {
		super.loadData(what, param);
		switch (what) {
		// Code 852 carries the result as a Message in param[0], which is re-posted so handleMsg
		// handles it. Anything else in param[0] is ignored once the dialog is gone.
		case 852:
			removeProgressDialog();
			if (param != null && param.length > 0 && param[0] != null
					&& param[0] instanceof Message) {
				Message msg = (Message) param[0];
				sendMsg(msg, 0);
			}
			break;
		// Code 853 is a failure. It shows the text of param[0] when present, otherwise the generic
		// load-failed string.
		case 853:
			removeProgressDialog2();
			if (param != null && param.length > 0 && param[0] != null) {
				showErrorTip(param[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// A message with what = 1 carries the result: arg1 is the server's total count, obj is the rows,
		// and arg2 echoes the 222/223 flag, which becomes isRefresh.
		if (msg.what == 1) {
			swipeRefresh.setRefreshing(false);
			if (msg.arg2 == 222) {
				showLogs(msg.arg1, (ZGroup<ZUnit>) msg.obj, true);
			} else {
				showLogs(msg.arg1, (ZGroup<ZUnit>) msg.obj, false);
			}
		} else if (msg.what == 0) {
			// The loading state appears only for a 222 request while the adapter has no rows, so
			// reloading over existing rows keeps them on screen.
			if (msg.arg2 == 222
					&& (adapter == null || adapter.getCount() <= 0))
				updateLoadingState(0, "");
			swipeRefresh.post(new RefreshStopRunnable2(this));
			// Loads the list's current page index rather than page 1, so a refresh reloads
			// whichever page the list reports.
			loadPage(msg.arg2, listView.getCurPageIndex());
		}
	}

	@Override
	public void removeProgressDialog2() {
		// Removes the base class's progress dialog, then hides progress through runOnUiThread, so
		// the UI work runs on the main thread whichever thread calls this.
		super.removeProgressDialog();
		runOnUiThread(new ProgressHideRunnable(this));
	}

	private void showLogs(int totalCount, ZGroup<ZUnit> logs,
			boolean isRefresh) {
		if (listView != null) {
			if (logs != null && !logs.isEmpty()) {
				updateLoadingState(2, "");
				listView.updateData(logs, totalCount, isRefresh, 0);
				// Only page 1 saves the first row's CreateTime under user_config / business_info,
				// so later pages never overwrite that stored value.
				if (listView.getCurPageIndex() == 1) {
					TcVisitLog visitLog = (TcVisitLog) logs.get(0);
					SpUtil.saveString(getApplicationContext(), "user_config",
							"business_info", visitLog.CreateTime);
				}
			} else if (totalCount <= 0) {
				// With no rows at all the list is cleared by passing page 0 with isRefresh true,
				// and shows the empty-state text in its place.
				updateLoadingState(1, "今天还没有网友浏览过");
				listView.updateData(null, 0, true, 0);
			}
		}
	}
}
