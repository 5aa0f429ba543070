/*
 * Lists the user's own posts, buy requests when dataType is 0 and sell posts otherwise, with
 * pull-to-refresh and load-more paging. onRefresh and onLoad post a what=0 message carrying code
 * 222 or 224, and handleMsg turns it into a DataManagement request for the right page. Results
 * come back through loadData: 834 forwards a Message to handleMsg, whose what=1 branch hands the
 * page count, items and code to showLoadResult. 836 and 837 report item operations, and only a
 * successful 836 removes a row and refreshes. Subclasses must set dataType before initViews runs.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.MyBuySellInfoAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.RefreshLayout;

public class ForSaleMyPage extends BaseActivity implements RefreshLayout.OnLoadListener {

	RefreshLayout refreshLayout;
	ListView listView;
	MyBuySellInfoAdapter adapter;

	protected int dataType;

	private final IItemlickListener itemClickListener = new ItemClickListener(
			this);

	private final View.OnClickListener primaryClickListener = new PrimaryActionListener(
			this);

	private final View.OnClickListener secondaryClickListener = new SecondaryActionListener(
			this);

	/**
	 * The last page shown: reset to 1 by a refresh result and incremented by each non-empty
	 * load-more result.
	 */
	private int pageIndex = 1;

	private void requestData(int requestCode) {
		// 请求服务器数据
		Message msg = new Message();
		// The request code travels in arg2 and what=0 routes it to the request branch of
		// handleMsg.
		msg.arg2 = requestCode;
		msg.what = 0;
		this.sendMsg(msg, 0);
	}

	private void showLoadResult(int pagesCount, ZGroup<ZUnit> items,
			int requestCode) {
		if (listView != null) {
			this.updateLoadingState(2, "");
			refreshLayout.setLoading(listView, false);
			if (items == null || items.isEmpty()) {
				// An empty adapter means nothing to show; with items already listed, an empty or
				// failed page only shows a tip.
				if (adapter == null || adapter.getCount() <= 0) {
					this.updateLoadingState(1, getString(R.string.loading_page_empty));
					adapter.addData(null, true);
					listView.setVisibility(View.GONE);
					return;
				}

				this.showErrorTip(getString(R.string.loading_page_empty));
				return;
			}

			// Example: pageIndex 1 and pagesCount 3. The first load-more gives 2 and keeps the
			// listener; the next gives 3, and since 3>=3 the load listener is removed so onLoad no
			// longer fires.
			if (requestCode == 222) {
				pageIndex = 1;
			} else {
				pageIndex++;
			}

			if (pageIndex >= pagesCount) {
				refreshLayout.setOnLoadListener(null);
			} else {
				refreshLayout.setOnLoadListener(this);
			}

			adapter.addData(items, pageIndex == 1);
			listView.setVisibility(View.VISIBLE);
			// Only a first-page result scrolls the list back to the top.
			if (pageIndex == 1) {
				listView.setSelection(0);
			}
		}
	}

	@Override
	public void handleMsg(android.os.Message msg) {
		if (msg.what == 1) {
			// The refresh spinner stops as soon as any result arrives, before that result is
			// examined.
			refreshLayout.setRefreshing(false);

			showLoadResult(msg.arg1, (ZGroup<ZUnit>) msg.obj, msg.arg2);

		} else if (msg.what == 0) {
			// The full-page loading state appears only for a refresh while the list is still
			// empty.
			if (msg.arg2 == 222
					&& (adapter == null || adapter.getCount() <= 0)) {
				this.updateLoadingState(0, "");
			}

			refreshLayout.post(new RefreshRunnable(this));

			// A refresh asks for page 1 and a load-more asks for pageIndex+1; any other code
			// reloads pageIndex. pageIndex itself changes only when the result reaches
			// showLoadResult.
			int index = 1;
			if (msg.arg2 == 224) {
				index = pageIndex + 1;
			} else if (msg.arg2 != 222) {
				index = pageIndex;
			}

			DataManagement.getInstance().loadMyForCarData(
					this,
					msg.arg2,
					dataType == 0 ? "BuyInfo/mybuylist.api"
							: "sellInfo/myList.api", index);
		}
	}

	@Override
	public void initData() {
		// The first load is an ordinary refresh.
		this.onRefresh();
	}

	@Override
	public void initViews() {

		refreshLayout = (RefreshLayout) this
				.$2(R.layout.activity_for_sale_my_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		listView = (ListView) refreshLayout.findViewById(R.id.list_view);

		listView.setDivider(getResources().getDrawable(R.color.common_background));
		listView.setDividerHeight((int) getResources().getDimension(
				R.dimen.diver_height));

		adapter = new MyBuySellInfoAdapter(getApplicationContext(), dataType,
				itemClickListener, primaryClickListener, secondaryClickListener);

		refreshLayout.setAdapter(listView, adapter);

		this.setContentView(refreshLayout);
		mTitleBarView.updateTitleBarState(0, null);
	}

	@Override
	public void loadData(int errorCode, Object... params) {
		super.loadData(errorCode, params);
		String msg;
		switch (errorCode) {
		// 返回失败
		case 835:
			removeProgressDialog2();
			// The server's message is shown if present; otherwise a generic failure text is shown.
			if (params != null && params.length > 0 && params[0] != null) {
				msg = params[0].toString();
				this.showErrorTip(msg);
			} else {
				msg = getString(R.string.load_data_failed);
				this.showErrorTip(msg);
			}
			break;
		// 返回的数据交给 handleMsg 处理
		case 834:
			removeProgressDialog2();
			// Only a Message payload is forwarded; anything else is dropped silently.
			if (params != null && params.length > 0 && params[0] != null
					&& params[0] instanceof Message) {
				this.sendMsg((Message) params[0], 0);
			}
			break;
		case 836:
		case 837:
			msg = "";
			String id = "";
			if (params != null && params.length > 0) {
				msg = params[0].toString();
				if (params.length > 1) {
					id = params[1].toString();
				}
			}
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.operation_error_tip);
			}

			// Success is judged by whether the message text contains "成功". Only 836 removes the
			// row with the given id and reloads from page 1; 837 only shows the tip.
			if (msg.contains("成功")) {
				// 删除成功
				this.showTip(msg);
				if (errorCode == 836) {
					if (adapter != null) {
						adapter.removeData(id);
					}
					this.onRefresh();
				}
			} else {
				this.showErrorTip(msg);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result 406, returned for request 406, triggers a reload.
		if (requestCode != resultCode
				|| requestCode != 406) {
			return;
		} else {
			this.onRefresh();
		}

	}

	@Override
	public void onLoad() {
		requestData(224);
	}

	@Override
	public void onRefresh() {
		requestData(222);
	}

	@Override
	public void removeProgressDialog2() {
		// The dialog is dismissed on the calling thread, and UiCompletionRunnable is then posted
		// to the UI thread.
		super.removeProgressDialog();
		this.runOnUiThread(new UiCompletionRunnable(this));
	}

}
