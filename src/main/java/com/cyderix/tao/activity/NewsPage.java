/*
 * Lists news items in a paged, pull-to-refresh list and opens a tapped item in WebViewPage.
 * Initial loads and pull-to-refresh go through requestNews, which posts a what=0 message that
 * handleMsg turns into a loadNewsList call for the list's current page. The list asks for further
 * pages through loadDataForPageNumber. Replies arrive at loadData as 850, are forwarded as what=1
 * messages and shown by showNewsList.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.NewsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcNews;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * 资讯
 * 
 * 
 */
public class NewsPage extends BaseActivity implements IItemlickListener,
		ListViewForPageNumber.PagenumberCallBack {

	private ListViewForPageNumber listView;
	SwipeRefreshLayout refreshLayout;
	NewsAdapter newsAdapter;

	@Override
	public void initData() {
		// The first load is sent as 222, the only type that showNewsList treats as a refresh.
		requestNews(true);
	}

	@Override
	public void initViews() {
		refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_news);
		// Pull-to-refresh calls onRefresh on this activity.
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		listView = (ListViewForPageNumber) refreshLayout
				.findViewById(R.id.list_view);
		listView.setPagenumberCallBack(this);
		newsAdapter = new NewsAdapter(getApplicationContext(), this);
		listView.setAdapter(newsAdapter);

		setContentView(refreshLayout);

		// TitleBar
		mTitleBarView.updateTitleBarState(1,
				getString(R.string.main_tab_five_text));
	}

	@Override
	public void loadData(final int requestType, Object... objects) {
		super.loadData(requestType, objects);
		switch (requestType) {
		// 850 holds the loaded page as a Message; 851 is a failure, shown with its text or a
		// generic one.
		case 850:
			removeProgressDialog();
			if (objects != null && objects.length > 0) {
				if (objects[0] != null && objects[0] instanceof Message) {
					sendMsg((Message) objects[0], 0);
				}
			}
			break;
		case 851:
			removeProgressDialog2();
			if (objects != null && objects.length > 0 && objects[0] != null) {
				showErrorTip(objects[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message message) {
		if (message.what == 1) {
			// 资讯列表
			refreshLayout.setRefreshing(false);
			// isRefresh is true only for request type 222.
			showNewsList(message.arg1, (ZGroup<ZUnit>) message.obj,
					message.arg2 != 222 ? false
							: true);
		} else if (message.what == 0) {
			// The loading state is shown only when the adapter has no rows, so existing items stay
			// visible during reloads.
			if (newsAdapter == null || newsAdapter.getCount() <= 0) {
				updateLoadingState(0, "");
			}
			refreshLayout.post(new Runnable() {

				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			// The page fetched is whatever page the list currently reports, which is not
			// necessarily the first.
			DataManagement.getInstance().loadNewsList(this,
					message.arg2, listView.getCurPageIndex());
		}

	}

	@Override
	public void removeProgressDialog2() {
		super.removeProgressDialog();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void loadDataForPageNumber(int pageIndex) {
		// Called by the list when it needs another page. The page is requested as 223 with the
		// given index, so its reply is shown with isRefresh false.
		refreshLayout.post(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		DataManagement.getInstance().loadNewsList(this,
				223, pageIndex);
	}

	@Override
	public void itemlickListener(Object item, int type) {

		TcNews tcNews = (TcNews) item;
		Intent intent = new Intent(this, WebViewPage.class);
		intent.putExtra("selected_sub_page_state", "资讯详情");
		// The detail URL is the item's base URL plus its id; for example, NewsUrl a/detail and
		// NewsId 42 give a/detail?newsid=42.
		intent.putExtra("selected_sub_page_param", tcNews.NewsUrl + "?newsid="
				+ tcNews.NewsId);
		intent.putExtra("selected_sub_page_param2", tcNews.NewsTitle);

		// The image extra is added only when the item has an image.
		if (!TextUtils.isEmpty(tcNews.NewsImg)) {
			intent.putExtra("selected_sub_page_param3", tcNews.NewsImg);
		}

		intent.putExtra("redirect_type", "redirect_news");
		startActivity(intent);
	}

	/**
	 * 显示资讯数据
	 * 
	 * @param pageCount
	 * @param activitiesGroup
	 * @param isRefresh
	 */
	@SuppressWarnings("unchecked")
	private void showNewsList(int pageCount, ZGroup<ZUnit> activitiesGroup,
			boolean isRefresh) {
		if (listView != null) {
			// An empty or missing page shows the empty text and clears the list.
			if (activitiesGroup != null && !activitiesGroup.isEmpty()) {
				updateLoadingState(2, "");
				listView.updateData(activitiesGroup, pageCount, isRefresh, 0);
			} else {
				updateLoadingState(1, getString(R.string.loading_page_empty));
				listView.updateData(null, 0, true, 0);
			}
		}
	}

	/**
	 * 请求资讯列表数据
	 * 
	 * @param isRefresh
	 */
	private void requestNews(boolean isRefresh) {
		Message message = new Message();
		message.arg2 = isRefresh ? 222
				: 223;
		message.what = 0;
		sendMsg(message, 0);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh sends 223 rather than 222, so handleMsg shows its result with isRefresh
		// false.
		requestNews(false);
	}
}
