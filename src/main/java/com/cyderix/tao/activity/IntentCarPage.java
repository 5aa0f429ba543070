/*
 * Lists followed cars with pull-to-refresh and load-more paging. onRefresh and onLoad both go
 * through requestData, which queues a what-0 message carrying action 222 (refresh) or 224 (next
 * page). handleMsg then shows the spinner and asks DataManagement for the matching page. The reply
 * comes back through loadData code 827 as a Message; when its what is 1, handleListResult updates
 * pageIndex, the adapter and whether more pages may load. Code 828 reports a failure.
 */
package com.cyderix.tao.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.IntentCarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.RefreshLayout;

public class IntentCarPage extends BaseActivity implements RefreshLayout.OnLoadListener {
	IntentCarsAdapter carsAdapter;
	RefreshLayout refreshLayout;
	ListView listView;
	/**
	 * The last page shown. It changes only when a result arrives, so a failed load-more leaves it
	 * unchanged and the next attempt asks for the same page again.
	 */
	private int pageIndex = 1;

	/**
	 * Nothing is loaded here; the request is queued as a message and handleMsg does the work.
	 */
	private void requestData(int loadAction) {
		Message msg = new Message();
		msg.arg2 = loadAction;
		msg.what = 0;
		sendMsg(msg, 0);
	}

	private final View.OnClickListener itemClickListener = new IntentCarItemClickListener(this);

	/**
	 * @param loadAction
	 *            222 for a pull refresh (back to the first page), otherwise
	 *            the next page was loaded
	 */
	@SuppressWarnings("unchecked")
	private void handleListResult(int totalPage, ZGroup<ZUnit> data, int loadAction) {
		// Results that arrive before initViews has set listView are ignored.
		if (listView != null) {
			refreshLayout.setLoading(listView, false);
			// A non-positive page count is the empty case: the hint is shown, the adapter is
			// cleared and the list is hidden.
			if (totalPage <= 0) {
				updateLoadingState(1, "您拨打过电话的或收藏的车源都会出现在这里，快去试试吧！");
				carsAdapter.addData(null,true);
				listView.setVisibility(View.INVISIBLE);
			}

			else {
				 if(loadAction == 222) {
					 pageIndex = 1;
				} else {
					pageIndex++;
				}
				updateLoadingState(2, "");

				// Load-more is switched off on the last page. With totalPage 3, a refresh sets
				// pageIndex to 1, two load-mores raise it to 3, and the listener is then removed.
				if (pageIndex >= totalPage) {
					refreshLayout.setOnLoadListener(null);
				} else {
					refreshLayout.setOnLoadListener(this);
				}
				// Page 1 replaces the adapter contents and later pages append. An empty page
				// leaves the adapter unchanged.
				if(data!=null  &&  data.isEmpty()==false)
				  carsAdapter.addData(data, pageIndex == 1);
				listView.setVisibility(View.VISIBLE);
				
				if (pageIndex == 1)
					listView.setSelection(0);
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			handleListResult(msg.arg1, (ZGroup<ZUnit>) msg.obj, msg.arg2);
		}

		else if (msg.what == 0) {
			// The loading page is shown only on a refresh when nothing is listed yet, so existing
			// rows stay visible while refreshing.
			if (msg.arg2 == 222) {
				if (carsAdapter == null || carsAdapter.getCount() <= 0)
					updateLoadingState(0, "");
			}
			refreshLayout.post(new Runnable() {
				
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			
			 // A refresh requests page 1 and a load-more requests pageIndex + 1, so pageIndex 2
			 // asks for page 3. Any other action requests pageIndex again.
			 int reqPageIndex = msg.arg2 == 222 ? 1
					: msg.arg2 == 224 ? pageIndex + 1
							: pageIndex;
			DataManagement.getInstance().loadCarFollowData(this, msg.arg2,
					reqPageIndex);
		}

	}

	@Override
	public void initData() {
		onRefresh();
	}

	@Override
	public void initViews() {
		refreshLayout = (RefreshLayout) $2(R.layout.activity_intent_car);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);
		listView = (ListView) refreshLayout.findViewById(R.id.list_view);
		listView.setDivider(getResources().getDrawable(R.color.common_background));
		carsAdapter = new IntentCarsAdapter(getApplicationContext(),
				itemClickListener);

		refreshLayout.setAdapter(listView, carsAdapter);

		setContentView(refreshLayout);
		mTitleBarView.updateTitleBarState(2, "意向车源", mBackClickListener);
	}

	@Override
	public void loadData(int what, Object... data) {
		super.loadData(what, data);
		switch (what) {
		case 827: {
			removeProgressDialog();
			if (data != null  && data.length > 0 && data[0] != null
					&& data[0] instanceof Message)
				sendMsg((Message) data[0], 0);
			break;
		}
		case 828: {
			removeProgressDialog2();
			if (data != null && data.length > 0 && data[0] != null)
				showErrorTip(data[0].toString());
			else
				showErrorTip(getString(R.string.load_data_failed));
			break;
		}
		}
	}

	@Override
	public void onRefresh() {
		requestData(222);
	}
	
	@Override
	public void onLoad() {
		requestData(224);
	}
	
	/**
	 * Closes the progress dialog and stops the refresh spinner. The spinner change goes through
	 * runOnUiThread, so it runs on the UI thread whichever thread calls this.
	 */
	@Override
	public void  removeProgressDialog2(){
		super.removeProgressDialog();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}
}
