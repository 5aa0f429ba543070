/*
 * Shows the user's subscribed car list with a row of sort buttons, pull-to-refresh and load-more
 * paging. Every load goes through sendLoadMessage, whose what 0 message reaches handleMsg, which
 * asks DataManagement for a page using the current sortType and filterType. A what 1 message
 * carries the result into onLoadResult, which updates page, the adapter and the empty views.
 * Button taps flow through onCheckedChanged and onClick into selectNav or a price direction flip,
 * and both end in a reload of page one. skipClickTarget ties the checked-change and click
 * callbacks of the price button together, and managePending ties openSubscribeManager to onResume.
 */
package com.cyderix.tao.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.activity.adapter.IntentCarsAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.RefreshLayout;

import java.util.Arrays;
import java.util.List;

public class SubscribePage extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, RefreshLayout.OnLoadListener {
	public static final int SUBSCRIBE_NAV_RELEASE = 1;
	public static final int SUBSCRIBE_NAV_PRICE = 2;
	public static final int SUBSCRIBE_NAV_MILE = 3;
	public static final int SUBSCRIBE_NAV_AGE = 4;
	public static final int SUBSCRIBE_NAV_ALL = 5;
	private RadioButton navReleaseBtn;
	private RadioButton navPriceBtn;
	private RadioButton navMileBtn;
	private RadioButton navAgeBtn;
	Button navAllBtn;
	RefreshLayout refreshLayout;
	ListView listView;
	IntentCarsAdapter adapter;
	PopupWindow popupWindow4;
	/**
	 * selectedNav starts at -999, which matches no nav constant, so the first selectNav call
	 * always runs. page is the last page shown. sortType is the sort code sent to the loader: 1
	 * release, 2 mile, 3 age, 4 price up and 5 price down, as set in selectNav and onClick.
	 */
	private int selectedNav = -999, page = 1, sortType = 1;
	// ///////////////////////////////////////////////////////////空数据页面
	private View emptyView, addEmptyView;
	private TextView emptyText;
	int filterType = 0;
	private Drawable priceNormalDrawable, priceUpDrawable, priceDownDrawable;
	/**
	 * True when the price sort is descending. It is reset to false whenever another nav is picked
	 * or the price nav is picked anew, and it is flipped by each further price click.
	 */
	private boolean priceDescending;
	private final View.OnClickListener titleRightListener = new SubscribeTitleClickListener(
			this);
	private final View.OnClickListener carClickListener = new CarItemClickListener(
			this);
	/**
	 * 部分选项被选中后,用于跳过随后点击事件的相应处理
	 */
	private Object skipClickTarget = null;

	/**
	 * Set by openSubscribeManager and consumed once by onResume, so returning from the manager
	 * page reloads from page one instead of only refreshing the collect state.
	 */
	private boolean managePending;

	final void openSubscribeManager() {
		managePending = true;
		this.gotoActivity(SubscribeManagerPage.class);
	}

	/**
	 * 发送加载数据信息
	 * 
	 * @param loadType
	 */
	private void sendLoadMessage(int loadType) {
		// arg2 carries the load type through to handleMsg: 222 loads page one, 224 loads the page
		// after the current one, and anything else reloads the current page.
		Message msg = new Message();
		msg.arg2 = loadType;
		msg.what = 0;
		this.sendMsg(msg, 0);
	}

	/**
	 * Runs for a what 1 message, where size is arg1, read as the page count, and loadType is arg2.
	 * It returns early while listView is unset, that is before initViews has run.
	 */
	private void onLoadResult(int size, ZGroup<ZUnit> unitList, int loadType) {
		if (listView == null)
			return;
		this.updateLoadingState(2, "");
		refreshLayout.setLoading(listView, false);
		if (unitList != null && !unitList.isEmpty()) {
			// Example: page is 2 and a 224 load returns rows, so page becomes 3. With size 3 the
			// check below removes the load-more listener; with size 5 it keeps it.
			if (loadType == 222)
				page = 1;
			else
				page++;
			if (page >= size)
				refreshLayout.setOnLoadListener(null);
			else
				refreshLayout.setOnLoadListener(this);
			emptyView.setVisibility(View.GONE);
			// Passes page == 1 so the adapter can tell a first page from a further one.
			adapter.addData(unitList, page == 1);
			listView.setVisibility(View.VISIBLE);
			if (page == 1)
				listView.setSelection(0);
		} else {
			// An empty result with size -999 shows the add-subscription view, and any other empty
			// result shows the plain empty text. Both cases clear the adapter and hide the list.
			if (size == -999){
				emptyText.setVisibility(View.GONE);
				addEmptyView.setVisibility(View.VISIBLE);
			}else{
				emptyText.setVisibility(View.VISIBLE);
				addEmptyView.setVisibility(View.GONE);
			}
			emptyView.setVisibility(View.VISIBLE);
			adapter.addData(null, true);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * The tags hold the nav constants that onCheckedChanged and onClick read back. Only the price
	 * and all buttons get a click listener, and those are the only two tags onClick acts on.
	 */
	private void bindNavButtons(View parentView) {
		navReleaseBtn = (RadioButton) parentView
				.findViewById(R.id.subscribe_nav_release);
		navReleaseBtn.setTag(SUBSCRIBE_NAV_RELEASE);
		navPriceBtn = (RadioButton) parentView
				.findViewById(R.id.subscribe_nav_price);
		navPriceBtn.setTag(SUBSCRIBE_NAV_PRICE);
		navMileBtn = (RadioButton) parentView
				.findViewById(R.id.subscribe_nav_mile);
		navMileBtn.setTag(SUBSCRIBE_NAV_MILE);
		navAgeBtn = (RadioButton) parentView
				.findViewById(R.id.subscribe_nav_age);
		navAgeBtn.setTag(SUBSCRIBE_NAV_AGE);
		navAllBtn = (Button) parentView.findViewById(R.id.subscribe_nav_all);
		navAllBtn.setTag(SUBSCRIBE_NAV_ALL);
		// setting listeners
		navReleaseBtn.setOnCheckedChangeListener(this);
		navPriceBtn.setOnCheckedChangeListener(this);
		navPriceBtn.setOnClickListener(this);
		navMileBtn.setOnCheckedChangeListener(this);
		navAgeBtn.setOnCheckedChangeListener(this);
		navAllBtn.setOnClickListener(this);
	}

	/**
	 * @param anchor
	 * @param types
	 */
	private void showBusinessPopup(View anchor, List<?> types) {
		// Builds a fresh list view and adapter for types each time the popup is shown.
		View popupView = mLayoutInflater.inflate(
				R.layout.business_type_list_dialog, null);
		popupView.findViewById(R.id.business_type_list_dialog_hide)
				.setOnClickListener(new DialogHideClickListener(this));
		// 设置popupView数据内容
		ListView listView = (ListView) popupView
				.findViewById(R.id.tc_common_list_content);
		BusinessListDialogAdapter adapter = new BusinessListDialogAdapter(
				getApplicationContext());
		adapter.setListDatas(types, false);
		listView.setSelector(R.drawable.common_view_selector);
		listView.setAdapter(adapter);

		// Any earlier popup is dismissed and dropped first, so this method keeps at most one of
		// its popups on screen.
		if (popupWindow4 != null) {
			if (popupWindow4.isShowing()) {
				popupWindow4.dismiss();
			}
			popupWindow4 = null;
		}
		popupWindow4 = new PopupWindow(this);
		popupWindow4.setWidth(this.getScreenWidth());
		popupWindow4.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		ColorDrawable colorDrawable = new ColorDrawable(0x55000000);
		popupWindow4.setBackgroundDrawable(colorDrawable);
		// Outside touches plus focus let a tap outside the popup, or the back key, close it.
		popupWindow4.setOutsideTouchable(true);
		popupWindow4.setFocusable(true);
		popupWindow4.setContentView(popupView);
		popupWindow4.showAsDropDown(anchor);
		popupWindow4.setOnDismissListener(new PopupDismissListener2(this));
		// Dims the whole activity window to 70% opacity while the popup is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		listView.setOnItemClickListener(new BusinessItemClickListener2(this,
				types));
	}

	/**
	 * Returns false without reloading when navPrimary is already selected. selectedNav is updated
	 * before any setChecked call, so the onCheckedChanged callbacks those calls raise re-enter
	 * here, see an equal value and return at once.
	 */
	final boolean selectNav(int navPrimary) {
		if (selectedNav != navPrimary) {
			selectedNav = navPrimary;
			navReleaseBtn.setChecked(false);
			navPriceBtn.setChecked(false);
			// Every switch resets the price arrow to its neutral icon; the price case then sets
			// the up arrow and ascending order.
			priceDescending = false;
			navPriceBtn.setCompoundDrawables(null, null, priceNormalDrawable,
					null);
			navMileBtn.setChecked(false);
			navAgeBtn.setChecked(false);
			navAllBtn.setSelected(false);
			switch (selectedNav) {
			case SUBSCRIBE_NAV_RELEASE:
				navReleaseBtn.setChecked(true);
				sortType = 1;
				break;
			case SUBSCRIBE_NAV_PRICE:
				priceDescending = false;
				navPriceBtn.setCompoundDrawables(null, null, priceUpDrawable,
						null);
				navPriceBtn.setChecked(true);
				sortType = 4;
				break;
			case SUBSCRIBE_NAV_MILE:
				navMileBtn.setChecked(true);
				sortType = 2;
				break;
			case SUBSCRIBE_NAV_AGE:
				navAgeBtn.setChecked(true);
				sortType = 3;
				break;
			// The all button only gets its selected state, and sortType keeps its last value.
			case SUBSCRIBE_NAV_ALL:
				navAllBtn.setSelected(true);
				break;
			default:
				break;
			}
			// Each new selection reloads from page one.
			sendLoadMessage(222);
			return true;
		}
		return false;
	}

	@Override
	public void handleMsg(Message msg) {
		// what 1 delivers a result and what 0 starts a load. The refresh spinner is stopped before
		// the result is applied.
		if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			onLoadResult(msg.arg1, (ZGroup<ZUnit>) msg.obj, msg.arg2);
		} else if (msg.what == 0) {
			// 加载信息
			if (msg.arg2 == 222
					&& (adapter == null || adapter.getCount() <= 0)) {
				// A page-one load into an empty list hides the empty view and shows the loading
				// state instead of stale empty text.
				emptyView.setVisibility(View.GONE);
				this.updateLoadingState(0, "");
			}
			refreshLayout.post(new RefreshRunnable3(this));
			// Example: with page 2, type 224 asks for page 3, type 222 asks for page 1, and any
			// other type asks for page 2 again.
			int pageIndex = 0;
			if (msg.arg2 == 224)
				pageIndex = page + 1;
			else if (msg.arg2 == 222)
				pageIndex = 1;
			else
				pageIndex = page;
			DataManagement.getInstance().loadVendorneedCarListData(this,
					msg.arg2, pageIndex, filterType, sortType);

		}
	}

	@Override
	public void initData() {
		// Starts on the release sort, which triggers the first load of page one.
		selectNav(SUBSCRIBE_NAV_RELEASE);
	}

	@Override
	public void initViews() {
		View parentView = this.$2(R.layout.activity_subscribes);
		emptyView = parentView.findViewById(R.id.subscribe_empty);
		emptyView.setVisibility(View.GONE);
		emptyText = (TextView) parentView.findViewById(R.id.subscribe_data_empty);
		addEmptyView = parentView.findViewById(R.id.subscribe_add_empty);
		refreshLayout = (RefreshLayout) parentView
				.findViewById(R.id.swipe_refresh_layout);
		// The activity itself is the refresh listener, so a pull calls onRefresh and reloads page
		// one.
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		listView = (ListView) parentView.findViewById(R.id.list_view);
		listView.setDivider(getResources().getDrawable(R.color.common_background));
		adapter = new IntentCarsAdapter(getApplicationContext(),
				carClickListener);
		refreshLayout.setAdapter(listView, adapter);
		bindNavButtons(parentView.findViewById(R.id.subscribe_nav_group));
		setContentView(parentView);
		this.mTitleBarView.updateTitleBarState(
				13,
				this.getString(R.string.collect_my_subscriber),
				this.mBackClickListener, titleRightListener);
		// Bounds must be set on these drawables because setCompoundDrawables draws them at their
		// set bounds rather than their intrinsic size.
		priceNormalDrawable = getResources().getDrawable(
				R.drawable.subscribe_filter_price_normal);
		priceNormalDrawable.setBounds(0, 0,
				priceNormalDrawable.getMinimumWidth(),
				priceNormalDrawable.getMinimumHeight());
		priceUpDrawable = getResources().getDrawable(
				R.drawable.subscribe_filter_price_up);
		priceUpDrawable.setBounds(0, 0, priceUpDrawable.getMinimumWidth(),
				priceUpDrawable.getMinimumHeight());
		priceDownDrawable = getResources().getDrawable(
				R.drawable.subscribe_filter_price_down);
		priceDownDrawable.setBounds(0, 0, priceDownDrawable.getMinimumWidth(),
				priceDownDrawable.getMinimumHeight());
	}

	@Override
	public void loadData(int operationType, Object... args) {
		super.loadData(operationType, args);
		// 820 closes the progress dialog and passes a Message on to sendMsg. 821 shows the text of
		// args[0] as an error, or a generic load-failure text when it is missing.
		switch (operationType) {
		case 820:
			removeProgressDialog();
			if (args != null && args.length > 0 && args[0] != null
					&& args[0] instanceof Message) {
				sendMsg((Message) args[0], 0);
			}
			break;
		case 821:
			removeProgressDialog2();
			if (args != null && args.length > 0 && args[0] != null)
				this.showErrorTip(args[0].toString());
			else
				this.showErrorTip(getString(R.string.load_data_failed));
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a newly checked button acts, so the unchecks raised by selectNav are ignored. For
		// price the same tap also fires onClick, and skipClickTarget marks that click to be
		// skipped.
		if (isChecked) {
			int navPrimary = (Integer) buttonView.getTag();
			if (navPrimary == SUBSCRIBE_NAV_PRICE
					|| navPrimary == SUBSCRIBE_NAV_ALL)
				skipClickTarget = buttonView;
			selectNav(navPrimary);
		}
	}

	@Override
	public void onClick(View v) {
		if (skipClickTarget != null) {
			skipClickTarget = null;
		} else {
			// Reached on a repeat tap of the already-checked price button or on a tap of the all
			// button. Example: the first tap checks price and sorts ascending (4), the next flips
			// to descending (5) with the down arrow, and the one after goes back to 4.
			int tag = (Integer) v.getTag();
			if (tag == SUBSCRIBE_NAV_PRICE) {
				priceDescending = !priceDescending;
				navPriceBtn.setCompoundDrawables(null, null,
						priceDescending ? priceDownDrawable : priceUpDrawable,
						null);
				sortType = priceDescending ? 5 : 4;
				sendLoadMessage(222);
			} else if (tag == SUBSCRIBE_NAV_ALL) {
				this.showBusinessPopup(v,
						Arrays.asList(Constant.SUBSCRIBEHANDLESTATE));
			}
		}
	}

	/**
	 * Load-more asks for the page after the current one.
	 */
	@Override
	public void onLoad() {
		sendLoadMessage(224);
	}

	@Override
	public void onRefresh() {
		sendLoadMessage(222);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// managePending takes priority. Otherwise, a car held in tempIntentCar has its collect
		// state pushed into the list.
		if (managePending) {
			managePending = false;
			sendLoadMessage(222);
		}else if (getBaseApplication().tempIntentCar != null && adapter!=null){
			adapter.updateCarCollectState(getBaseApplication().tempIntentCar);
		}
	}

	@Override
	public void removeProgressDialog2() {
		// Calls the base removeProgressDialog, then posts the dismiss runnable with runOnUiThread,
		// which lets this run from any thread.
		super.removeProgressDialog();
		runOnUiThread(new DismissDialogRunnable(this));
	}
	
	// 处理添加意向订阅事件
	public void toAddSubscribe(View view){
		// Sets managePending before leaving, so the list reloads on return.
		this.openSubscribeManager();
	}
}
