/*
 * Shows the user's order cars in a pull-to-refresh list that loads more pages as the user scrolls.
 * Refresh (222) and load-more (224) both go through sendOrderRequest, which posts a what=0
 * message; handleMsg then starts the spinner and calls DataManagement with the page to fetch. The
 * reply reaches loadData as 825, is forwarded as a what=1 message and shown by showOrderList,
 * which advances pageIndex and turns load-more off on the last page. Operation results 822 and 824
 * are shown as tips, and a successful 822 also updates the selected car's collect state and
 * reloads.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.OrderCarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcOrderCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.RefreshLayout;

/**
 *
 * 我的好卖
 */
public class MyHelpSellPage extends BaseActivity implements RefreshLayout.OnLoadListener {

	/**
	 * Row button listeners handed to the adapter in initViews.
	 */
	private final View.OnClickListener collectClickListener = new CollectClickListener(this);
	private final View.OnClickListener shareClickListener = new ShareClickListener(this);

	RefreshLayout refreshLayout;
	ListView listView;
	OrderCarsAdapter orderAdapter;
	// 当前页数
	private int pageIndex = 1;
	/**
	 * Car whose collect state a successful 822 result updates in the adapter.
	 */
	TcOrderCar selectedCar;
	EditText keywordInput;
	/**
	 * 请求二手车车辆列表数据
	 * 
	 * @param requestType
	 */
	private void sendOrderRequest(final int requestType) {
		// Only what and arg2 are set; handleMsg reads arg2 as the request type to choose the page.
		Message message = new Message();
		message.arg2 = requestType;
		message.what = 0;
		sendMsg(message, 0);
	}

	@SuppressWarnings("unchecked")
	private void showOrderList(int pageCount, ZGroup<ZUnit> orders,
			final int requestType) {
		if (listView != null) {
			refreshLayout.setLoading(listView, false);
			// A page count of 0 or less means no orders: the empty text is shown, the adapter
			// cleared and the list hidden.
			if (pageCount <= 0) {
				updateLoadingState(1, "您还没有相关的订单");
				orderAdapter.addData(null, true);
				listView.setVisibility(View.INVISIBLE);
			} else {
				// 222 restarts at page 1, and anything else counts one more loaded page. With
				// pageCount 3, a refresh gives 1, and the second load-more gives 3, which removes
				// the load listener so no further page is requested.
				if (requestType == 222) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				updateLoadingState(2, "");
				if (pageIndex >= pageCount) {
					refreshLayout.setOnLoadListener(null);
				} else {
					refreshLayout.setOnLoadListener(this);
				}
				if (orders != null && !orders.isEmpty()) {
					// addData gets true only on page 1, and on page 1 the list also returns to its
					// top.
					orderAdapter.addData(orders, pageIndex == 1);
				}
				listView.setVisibility(View.VISIBLE);
				if (pageIndex == 1) {
					listView.setSelection(0);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message message) {
		if (message.what == 1) {
			refreshLayout.setRefreshing(false);
			showOrderList(message.arg1, (ZGroup<ZUnit>) message.obj,
					message.arg2);
		} else if (message.what == 0) {
			// The full loading state appears only for a refresh into an empty list; otherwise
			// existing rows stay visible under the spinner.
			if (message.arg2 == 222
					&& (orderAdapter == null || orderAdapter.getCount() <= 0)) {
				updateLoadingState(0, "");
			}
			// setRefreshing is posted to the layout's queue rather than called here directly.
			refreshLayout.post(new Runnable() {

				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			// Page to request: 224 asks for pageIndex + 1, 222 for 1, and anything else for the
			// current pageIndex. With pageIndex 2, a load-more fetches page 3.
			DataManagement.getInstance().loadCarsOrderData(this,
					message.arg2,
					message.arg2 == 224 ? pageIndex + 1
							: message.arg2 == 222 ? 1
									: pageIndex);
		}

	}

	@Override
	public void initData() {
		// The first page is loaded as a refresh.
		onRefresh();
	}

	@Override
	public void initViews() {
		refreshLayout = (RefreshLayout) $2(R.layout.activity_intent_car);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		listView = (ListView) refreshLayout.findViewById(R.id.list_view);
		listView.setDivider(getResources().getDrawable(
				R.color.common_background));
		listView.setDividerHeight((int)getResources().getDimension(R.dimen.diver_height));
		
		orderAdapter = new OrderCarsAdapter(this, shareClickListener,
				collectClickListener);
		refreshLayout.setAdapter(listView, orderAdapter);
		setContentView(refreshLayout);

		// TitleBar
		mTitleBarView.updateTitleBarState(
				2, "我的车好卖", mBackClickListener);
	}

	@Override
	public void loadData(final int requestType, Object... objects) {
		super.loadData(requestType, objects);
		switch (requestType) {
		// 825 carries the loaded page as a Message and reaches handleMsg through sendMsg.
		case 825:
			removeProgressDialog();
			if (objects != null && objects.length > 0) {
				if (objects[0] != null && objects[0] instanceof Message) {
					sendMsg((Message) objects[0], 0);
				}
			}
			break;
		case 826:
			removeProgressDialog2();
			if (objects != null && objects.length > 0 && objects[0] != null) {
				showErrorTip(objects[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		case 823:
			showProgressDialog(R.string.progressing);
			break;
		// 822 and 824 report an operation result text. A text containing 成功 counts as success, and
		// an empty one becomes the generic error text.
		case 822:
		case 824:
			removeProgressDialog2();
			String msg = "";
			if (objects != null && objects.length > 0) {
				msg = objects[0].toString();
			}
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.operation_error_tip);
			}
			if (msg.contains("成功")) {
				showTip(msg);
				// Only 822 updates the selected car's collect state and reloads from page 1.
				if (requestType == 822) {
					if (orderAdapter != null) {
						orderAdapter.updateCarCollectState(selectedCar);
					}
					onRefresh();
				}
			} else {
				showErrorTip(msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 reloads only when the returning page set the boolean extra flag to true.
		boolean refresh = false;
		if (data != null) {
			refresh = data.getBooleanExtra("flag",
					false);
		}
		switch (requestCode) {
		case 0:
			if (refresh) {
				onRefresh();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void removeProgressDialog2() {
		super.removeProgressDialog();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(listView, false);
			}
		});
	}

	@Override
	public void onLoad() {
		sendOrderRequest(224);
	}

	@Override
	public void onRefresh() {
		sendOrderRequest(222);
	}

}
