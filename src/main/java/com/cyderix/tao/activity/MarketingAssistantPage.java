/*
 * Shows a dealer's marketing summary above a paged list of cars that can be filtered and sorted,
 * and opens a per-car page when an item is tapped. Each onResume calls loadMarketData, which asks
 * DataManagement for the summary and the current page of cars. Results come back through loadData,
 * which forwards success messages via sendMsg to handleMsg, where 885 fills the header texts and
 * 888 rebuilds the list. The list asks for further pages itself through loadDataForPageNumber,
 * using the current filterType and sortType. The filter and sort bar exists twice, as a fixed bar
 * and as a list header, and setNavCheckBoxTexts keeps both copies' labels in step while
 * showBusinessListDialog shows the option popup and dims the rest of the screen.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.activity.adapter.MarketCarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMarketCar;
import com.cyderix.tao.entlty.TcMarketInfo;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.view.ListViewForPageNumber;
import com.cyderix.tao.view.MPageInfoView;

import java.util.List;

/**
 * 营销助手页面
 * 
 */
public class MarketingAssistantPage extends BaseActivity implements
		IItemlickListener, ListViewForPageNumber.PagenumberCallBack {

	/**
	 * Paged list that calls back into loadDataForPageNumber when it needs another page;
	 * loadMarketData also reuses its current page index.
	 */
	private ListViewForPageNumber pageListView;
	private MarketCarsAdapter carsAdapter;
	/**
	 * Empty-state view that shows either nothing or the empty-result text chosen in showCarList.
	 */
	private MPageInfoView pageInfoView;

	private TextView companyNameText;
	private TextView packageDueText;
	private TextView optionsCurrencyText;
	private TextView freezeCurrencyText;
	private TextView refreshRemainText;
	private TextView topRemainText;
	/**
	 * Dimming layer over the area below an open dropdown; showBusinessListDialog sizes it and
	 * makes it visible.
	 */
	View maskView;

	/**
	 * Checkboxes of the navigation bar fixed in the root layout. headCarNavCheckBox and
	 * headSortNavCheckBox are the matching ones inside the list header, and both pairs must show
	 * the same labels.
	 */
	CheckBox topCarNavCheckBox;
	CheckBox topSortNavCheckBox;

	CheckBox headCarNavCheckBox;
	CheckBox headSortNavCheckBox;

	/**
	 * Filter and sort choices sent with every car-list request; the filter starts at 0 and the
	 * sort at 1.
	 */
	int filterType;
	int sortType = 1;

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		// $2 builds the root view from the layout; setContentView only attaches it after all
		// headers are wired up.
		View rootView = $2(R.layout.activity_market_assistant);

		maskView = rootView.findViewById(R.id.list_view_mask);
		maskView.setVisibility(View.GONE);

		pageInfoView = (MPageInfoView) rootView
				.findViewById(R.id.list_view_empty);
		pageInfoView.hideLoadingInfo();

		pageListView = (ListViewForPageNumber) rootView
				.findViewById(R.id.list_view);
		pageListView.setPagenumberCallBack(this);
		pageListView.setDivider(null);
		pageListView.setDividerHeight(0);

		View topNavView = rootView
				.findViewById(R.id.activity_market_assistant_navigation);
		topCarNavCheckBox = (CheckBox) topNavView
				.findViewById(R.id.market_assistant_navigation_car);
		topSortNavCheckBox = (CheckBox) topNavView
				.findViewById(R.id.market_assistant_navigation_sort);
		// The same click binding is applied to the header copy below, so either bar reaches the
		// same dropdown code.
		bindNavigation(topNavView);

		pageListView
				.setOnScrollListener(new ListScrollListener(this, topNavView));

		View headerView = View.inflate(this,
				R.layout.activity_market_assistant_head, null);
		companyNameText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_name);
		packageDueText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_PackageDue);
		optionsCurrencyText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_OptionsCurrency);
		freezeCurrencyText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_FreezeCurrency);
		refreshRemainText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_RefreshRemain);
		topRemainText = (TextView) headerView
				.findViewById(R.id.market_assistant_dealer_TopRemain);
		// Both headers are added before setAdapter is called below, which ListView requires on
		// older Android releases. This puts the summary at list position 0 and the navigation copy
		// at position 1, which showCarList relies on for setSelection(1).
		pageListView.addHeaderView(headerView);

		View listTopNavigation = View.inflate(this,
				R.layout.activity_market_assistant_navigation, null);
		headCarNavCheckBox = (CheckBox) listTopNavigation
				.findViewById(R.id.market_assistant_navigation_car);
		headSortNavCheckBox = (CheckBox) listTopNavigation
				.findViewById(R.id.market_assistant_navigation_sort);
		bindNavigation(listTopNavigation);
		pageListView.addHeaderView(listTopNavigation);

		setContentView(rootView);

		// TitleBar
		mTitleBarView.updateTitleBarState(
				12, "营销助手", mBackClickListener,
				new TitleBarRightClickListener(this));

		// The adapter reports taps back to itemlickListener through this activity.
		carsAdapter = new MarketCarsAdapter(getApplicationContext(), this);
		pageListView.setAdapter(carsAdapter);

	}

	@Override
	public void loadData(final int requestType, Object... objects) {
		super.loadData(requestType, objects);
		switch (requestType) {
		// 887 is a failure that also removes the progress dialog opened by 886, then falls through
		// to 884's handling, which shows the supplied message text or a generic load-failed
		// string.
		case 887:
			removeProgressDialog();
		case 884:
			if (objects != null && objects.length > 0 && objects[0] != null) {
				showErrorTip(objects[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		// 888 likewise removes the progress dialog and falls through to 885. Both forward the
		// Message in objects[0] to handleMsg, whose what field (885 or 888) decides how it is
		// shown.
		case 888:
			removeProgressDialog();
		case 885:
			if (objects != null && objects.length > 0) {
				if (objects[0] != null && objects[0] instanceof Message) {
					sendMsg((Message) objects[0], 0);
				}
			}
			break;
		case 886:
			showProgressDialog(R.string.loading_page_tip);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMsg(Message message) {
		// 885 carries a TcMarketInfo summary; 888 carries a page of cars, with the page count in
		// arg1 and the originating request type in arg2.
		if (message.what == 885) {
			// 营销页数据
			if (message.obj != null) {
				TcMarketInfo tcMarketInfo = (TcMarketInfo) message.obj;
				showMarketInfo(tcMarketInfo);
			}
		} else if (message.what == 888) {
			// 车辆列表
			if (message.obj != null) {
				ZGroup<ZUnit> cars = (ZGroup<ZUnit>) message.obj;
				showCarList(message.arg1, cars, message.arg2);
			}
		}
	}

	@Override
	public void loadDataForPageNumber(int pageIndex) {
		// Pages the list asks for are fetched with request type 224, for which showCarList passes
		// false to updateData and saves no scroll position.
		DataManagement.getInstance().loadMarketCars(this,
				224, pageIndex,
				filterType, sortType);

	}

	@SuppressWarnings("unchecked")
	private void showCarList(int pageCount, ZGroup<ZUnit> cars, int requestType) {

		if (pageListView != null) {

			int lastSelected = 0;
			int top = 0;
			// For any reload other than a 224 page load, the first visible position and its pixel
			// offset are saved so the list can be put back where it was. For example, position 3
			// with top -40 is restored by setSelectionFromTop(3, -40) after the data is swapped.
			if (requestType != 224
					&& pageListView != null) {
				lastSelected = pageListView.getFirstVisiblePosition();
				View v = pageListView.getChildAt(0);
				top = (v == null) ? 0 : v.getTop();
			}

			if (cars != null && !cars.isEmpty()) {
				pageInfoView.hideLoadingInfo();
				// Only request type 222 passes true as the third argument; 223 and 224 pass false.
				pageListView.updateData(
						cars,
						pageCount,
						requestType == 222 ? true
								: false, -999);
			} else {
				// An empty or missing page shows the empty-result text and clears the list with a
				// page count of 0.
				pageInfoView.showLoadingResult(getString(R.string.loading_page_empty));
				pageListView.updateData(null, 0, true, -999);
			}

			// When nothing was saved and the list is past its first page, it jumps to position 1,
			// the navigation header, rather than to the very top.
			if (lastSelected > 0 || top != 0) {
				pageListView.setSelectionFromTop(lastSelected, top);
			} else if (pageListView.getCurPageIndex() > 1) {
				pageListView.setSelection(1);
			}
		}
	}

	@Override
	public void itemlickListener(Object item, int type) {
		// The tap type picks the destination: 10 and 11 open ExtensionPage, 12 and 13 the mark or
		// mark-modify page, and 14 and 15 the refresh or refresh-modify page. The choice between
		// each pair depends on whether that action is already running for the car.
		TcMarketCar carInfo = (TcMarketCar) item;
		Intent intent = null;
		try {
			switch (type) {
			case 12:
			case 13:
				if (carInfo.isMarkIng()) {
					intent = new Intent(this, MarkModifyPage.class);
					intent.putExtra("selected_sub_page_param", carInfo.UcarId);
				} else {
					intent = new Intent(this, MarkPage.class);
					intent.putExtra("selected_sub_page_param", carInfo.UcarId);
				}
				// The mark pages also receive whether an extension is active, and ExtensionPage
				// receives whether marking is active.
				intent.putExtra("selected_sub_page_param2", carInfo.isExtensionIng());
				break;
			case 14:
			case 15:
				// 刷新详情
				if (carInfo.isRefreshIng()) {
					intent = new Intent(this, OrderRefreshModifyPage.class);
					intent.putExtra("selected_sub_page_param", carInfo.UcarId);
				} else {
					intent = new Intent(this, OrderRefreshPage.class);
					intent.putExtra("selected_sub_page_param", carInfo.UcarId);
				}
				break;
			case 10:
			case 11:
				intent = new Intent(this, ExtensionPage.class);
				intent.putExtra("selected_sub_page_param", carInfo.UcarId);
				intent.putExtra("selected_sub_page_param2", carInfo.isMarkIng());
				break;
			default:
				intent = null;
				break;
			}
		} catch (Exception e) {
			// the intent built so far is still used below
		}
		if (intent != null) {
			// Every opened page receives the package due date parsed from the header text, so it
			// depends on showMarketInfo having filled packageDueText.
			intent.putExtra("headerPackageDue",
					DateUtils.getTimeLong(packageDueText.getText()
							.toString()));
			startActivity(intent);
		}
	}

	/**
	 * 显示统计数据
	 * 
	 * @param tcOrderState
	 */
	private void showMarketInfo(TcMarketInfo tcOrderState) {
		companyNameText.setText(tcOrderState.CompanyFullName);
		packageDueText.setText(tcOrderState.PackageDue);
		optionsCurrencyText.setText(tcOrderState.OptionsCurrency);
		freezeCurrencyText.setText(tcOrderState.FreezeCurrency);
		refreshRemainText.setText(tcOrderState.RefreshRemain);
		topRemainText.setText(tcOrderState.TopRemain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume with request type 223 refreshes the summary and the current
		// page after returning from a detail page; 223 also makes showCarList keep the scroll
		// position.
		loadMarketData(223);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A dropdown that is still open is dismissed and dropped, so the next
		// showBusinessListDialog builds a new one.
		if (dropdownWindow != null) {
			if (dropdownWindow.isShowing()) {
				dropdownWindow.dismiss();
			}
			dropdownWindow = null;
		}
	}

	/**
	 * 加载营销信息及车辆列表
	 */
	void loadMarketData(int requestType) {
		// The two requests are independent and are answered separately, as 885 and 888.
		DataManagement.getInstance().loadMarketInfo(this);
		DataManagement.getInstance().loadMarketCars(this, requestType,
				pageListView.getCurPageIndex(), filterType, sortType);
	}

	/**
	 * The click listener goes on the parent of each checkbox, so taps on the surrounding cell are
	 * handled, and the checkbox is handed to the listener.
	 */
	private void bindNavigation(View navigation) {
		TextView carNavBtn = (TextView) navigation
				.findViewById(R.id.market_assistant_navigation_car);
		((View) carNavBtn.getParent())
				.setOnClickListener(new CarNavigationClickListener(this, carNavBtn));

		TextView SortNavBtn = (TextView) navigation
				.findViewById(R.id.market_assistant_navigation_sort);
		((View) SortNavBtn.getParent())
				.setOnClickListener(new SortNavigationClickListener(this, SortNavBtn));
	}

	// 筛选和排序Menu
	PopupWindow dropdownWindow;

	void showBusinessListDialog(TextView textView, List<?> dataList) {

		// Builds the option list with its tip row hidden; dataList fills the adapter and is also
		// passed to the item click listener at the end.
		View busListView = mLayoutInflater.inflate(
				R.layout.business_type_list_dialog, null);
		View tipViwe = busListView
				.findViewById(R.id.business_type_list_dialog_hide);
		tipViwe.setVisibility(View.GONE);

		ListView listView = (ListView) busListView
				.findViewById(R.id.tc_common_list_content);

		BusinessListDialogAdapter dataAdapter = new BusinessListDialogAdapter(
				getApplicationContext());
		dataAdapter.setListDatas(dataList, true);

		listView.setSelector(R.drawable.common_view_selector);
		listView.setAdapter(dataAdapter);

		// Any popup already shown is dismissed first, so at most one dropdown exists at a time.
		if (dropdownWindow != null) {
			if (dropdownWindow.isShowing()) {
				dropdownWindow.dismiss();
			}
			dropdownWindow = null;
		}
		dropdownWindow = new PopupWindow(this);
		dropdownWindow.setWidth(getScreenWidth());
		dropdownWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		dropdownWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Outside touch together with focus lets a tap elsewhere or the back key close the popup,
		// which then runs PopupDismissListener.
		dropdownWindow.setOutsideTouchable(true);
		dropdownWindow.setFocusable(true);
		dropdownWindow.setContentView(busListView);
		dropdownWindow.showAsDropDown(textView);
		dropdownWindow.setOnDismissListener(new PopupDismissListener(this));

		// The mask covers the area from the bottom edge of the tapped view to the bottom of the
		// screen. Its height is screen height minus the view's window y minus its height, for
		// example 1920 - 300 - 100 = 1520 pixels, anchored with Gravity.BOTTOM.
		int xy[] = new int[2];
		textView.getLocationInWindow(xy);
		maskView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, this.getScreenHeight()
						- xy[1] - textView.getHeight(), Gravity.BOTTOM);
		maskView.setLayoutParams(layoutParams);

		listView.setOnItemClickListener(new BusinessItemClickListener(this,
				dataList, textView));
	}

	/**
	 * true updates the car filter labels and false the sort labels, in both the fixed bar and the
	 * list header copy, so the two copies match.
	 */
	void setNavCheckBoxTexts(boolean carNavTextFlag, String text) {
		if (carNavTextFlag) {
			topCarNavCheckBox.setText(text);
			headCarNavCheckBox.setText(text);
		} else {
			topSortNavCheckBox.setText(text);
			headSortNavCheckBox.setText(text);
		}
	}

}
