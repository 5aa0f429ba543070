/*
 * Shows a filterable, paged list of business entries in one of two modes set by the intent extra:
 * 100 by default, or 101. The mode decides the title, the starting business type, the list mode
 * and whether the handle filter shows. Filter ids live in fields, with "0" as the cleared value.
 * Each reload goes through requestData, which posts message 0; handleMsg then calls
 * loadBusinessPage to send the filters to DataManagement. The reply reaches loadData as action 844
 * with a Message reposted to handleMsg as what 1 and drawn by showBusinessList, while 845 shows an
 * error tip.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessAdapter;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcBusinessPopupItem;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.ListViewForPageNumber;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessSubPage extends BaseActivity implements ListViewForPageNumber.PagenumberCallBack {
	SwipeRefreshLayout refreshLayout;
	private ListViewForPageNumber listView;
	private View navigationTipView;
	private TextView navigationText;
	private TextView cityText;
	private TextView carText;
	TextView handleText;
	BusinessAdapter adapter;

	PopupWindow popupWindow2;
	TcBusinessPopupItem currentType;

	int subPageType = 100;
	/**
	 * 1 in mode 100 and 2 in mode 101; passed to every listView.updateData call.
	 */
	int listMode = 1;
	private String navigationTitle;
	private String carBsId = "0";
	private String carSerialId = "0";
	private String carId = "0";
	private String provinceId = "0";
	private String cityId = "0";
	int sortMode = 0;
	/**
	 * 100 or 101 after initViews. resetFilters does not touch it, and types 100 and 103 make each
	 * load drop the car id.
	 */
	int businessType = 100;
	private ArrayList<TcBusinessPopupItem> businessTypes;

	/**
	 * Clears the city, car and sort filters to "0" and restores the nav labels, but keeps
	 * businessType and currentType. The type label falls back to navigationTitle when no
	 * currentType was found. The marker shows only in mode 100 while the application reports new
	 * business.
	 */
	final void resetFilters() {
		carBsId = "0";
		carSerialId = "0";
		carId = "0";
		provinceId = "0";
		cityId = "0";
		sortMode = 0;

		if (currentType != null) {
			navigationText.setText(currentType.BName);
			if (subPageType == 100) {
				currentType.clearNewTip(getApplicationContext());
			}
		} else {
			navigationText.setText(navigationTitle);
		}
		
		cityText.setText(R.string.business_nav_city);
		carText.setText(R.string.business_nav_car);
		handleText.setText(R.string.business_nav_handle1);
		
		boolean hasNewBusiness = getBaseApplication().hasNewBusiness();
		navigationTipView.setVisibility(hasNewBusiness && subPageType == 100
				? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * For types 100 and 103, carId is forced to "0" before each request, so only carBsId and
	 * carSerialId narrow the car filter. The mode goes out as 0 for subPageType 100 and 1
	 * otherwise. action is the 222 or 223 code the caller passed.
	 */
	private void loadBusinessPage(int action, int pageNumber){
		if(businessType == 100
				|| businessType == 103){
			carId = "0";
		}
		
		DataManagement.getInstance().loadBusinessData(this, action, carBsId,
				carSerialId, carId, provinceId, cityId, sortMode,
				subPageType == 100 ? 0 : 1,
				businessType, pageNumber);
	}
	
	/**
	 * A null or empty result shows the empty-page state and hands the list null data as page 0
	 * with isNewData true, whatever page was asked for.
	 */
	private void showBusinessList(int pageIndex, ZGroup<ZUnit> data, boolean isNewData) {
		if (listView != null) {
			if (data == null || data.isEmpty()) {
            	updateLoadingState(1, getString(R.string.loading_page_empty));
            	listView.updateData(null, 0, true, listMode);
			}else{
				updateLoadingState(2, "");
				listView.updateData(data, pageIndex, isNewData, listMode);
			}

		}
	}

	private void bindNavigation(View nav){
		navigationText = (TextView) nav.findViewById(R.id.business_sub_navigation_text);
		navigationTipView = nav.findViewById(R.id.business_sub_navigation_text_tip);
		cityText = (TextView) nav.findViewById(R.id.business_sub_navigation_city);
		carText = (TextView) nav.findViewById(R.id.business_sub_navigation_car);
		// The handle label's parent is then hidden in mode 101, with INVISIBLE so it keeps its
		// space in the bar.
		handleText = (TextView) nav.findViewById(R.id.business_sub_navigation_handle);
		
		((View)handleText.getParent()).setVisibility(subPageType == 101 ? View.INVISIBLE : View.VISIBLE);
		
		navigationText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		carText.setOnClickListener(this);
		handleText.setOnClickListener(this);
	}

	final private View.OnClickListener clickListener = new FilterClickListener(this);

	/**
	 * Any popup still open is dismissed and dropped first, so at most one filter list shows. The
	 * new one spans the screen width, drops below the anchor and closes on an outside touch, while
	 * the window behind is dimmed to 0.7 alpha. The item listener gets the same list, so positions
	 * map to items of data.
	 */
	private void showFilterDialog(View anchor, List<?> data){
	    View popupWindowView = mLayoutInflater.inflate(R.layout.business_type_list_dialog, null);
	    popupWindowView.findViewById(R.id.business_type_list_dialog_hide).setOnClickListener(new HideFilterDialogClickListener(this));
	    ListView listView = (ListView) popupWindowView.findViewById(R.id.tc_common_list_content);
	    BusinessListDialogAdapter adapter = new BusinessListDialogAdapter(getApplicationContext());
	    adapter.setListDatas(data, subPageType == 100);
	    listView.setSelector(R.drawable.common_view_selector);
	    listView.setAdapter(adapter);
	    if (popupWindow2 != null) {
	        if (popupWindow2.isShowing()) {
	            popupWindow2.dismiss();
	        }
	        popupWindow2 = null;
	    }
	    popupWindow2 = new PopupWindow(this);
	    popupWindow2.setWidth(getScreenWidth());
	    popupWindow2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    popupWindow2.setBackgroundDrawable(new ColorDrawable(1426063360));
	    popupWindow2.setOutsideTouchable(true);
	    popupWindow2.setFocusable(true);
	    popupWindow2.setContentView(popupWindowView);
	    popupWindow2.showAsDropDown(anchor);
	    popupWindow2.setOnDismissListener(new FilterDialogDismissListener(this));
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 0.7f;
	    getWindow().setAttributes(lp);

	    listView.setOnItemClickListener(new FilterItemClickListener(this, data));
	}

	/**
	 * Static entries that let other classes reach the private dialPhone and requestData.
	 */
	static void access$2600(BusinessSubPage page, String s) {
		page.dialPhone(s);
	}

	static void access$2700(BusinessSubPage page, boolean z) {
		page.requestData(z);
	}

	/**
	 * The analytics event is logged even when the number is empty. ACTION_DIAL only opens the
	 * dialer with the number filled in, and the catch turns a missing dialer activity into a
	 * toast.
	 */
	private void dialPhone(String phoneNumber) {
		MobclickAgent.onEvent(getApplicationContext(), "businessPhone");
		
		if (TextUtils.isEmpty(phoneNumber)) {
			DialogManagement.getInstance().showToast("抱歉，电话格式异常~");
			return;
		}

		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent i = new Intent(Intent.ACTION_DIAL, uri);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(i);
		} catch (Exception e) {
			DialogManagement.getInstance().showToast("电话号码拨打失败");
		}
	}
	
	/**
	 * arg2 marks the request: 222 for fresh data, 223 for a refresh. handleMsg passes it on as the
	 * load action and later reads 222 as new data.
	 */
	private void requestData(boolean isNew){
		Message msg = new Message();
		msg.arg2 = isNew ? 222 : 223;
		msg.what = 0;
		sendMsg(msg, 0);
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			showBusinessList(msg.arg1, (ZGroup<ZUnit>) msg.obj,
					msg.arg2 == 222);
		} else if (msg.what == 0) {
			// The full-page loading state is shown only for a fresh request over an empty list, so
			// a reload keeps existing rows visible.
			if(msg.arg2 == 222 && (adapter==null || adapter.getCount()<=0)){
				updateLoadingState(0, "");
			}
			
			refreshLayout.post(new RefreshStopRunnable(this));
			// Loads the page the list is on; requestData(true) thus becomes loadBusinessPage(222,
			// curPageIndex).
			loadBusinessPage(msg.arg2, listView.getCurPageIndex());
		}else if(msg.what == 2 && msg.obj instanceof String){
			dialPhone(msg.obj.toString());
			SpUtil.saveBoolean(getApplicationContext(), "user_config", "business_deal_phone", true);
		}
	}

	@Override
	public void initData() {
		requestData(true);
	}

	@Override
	public void initViews() {
		View mainView = $2(R.layout.activity_business_sub);
		refreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		
		// Read before the adapter and navigation are built, since both depend on it.
		subPageType = getIntent().getIntExtra(
				"selected_sub_page_param", 100);
		
		listView = (ListViewForPageNumber) mainView.findViewById(R.id.list_view);
		listView.setPagenumberCallBack(this);
		listView.setDivider(getResources().getDrawable(R.color.common_background));
		listView.setDividerHeight((int)getResources().getDimension(R.dimen.diver_height));

		adapter = new BusinessAdapter(getApplicationContext(),
                subPageType == 100,
                clickListener);
		listView.setAdapter(adapter);
		
		String title = (subPageType == 100) ? 
				getString(R.string.business_my_business) : getString(R.string.business_public_business);
		
		bindNavigation(mainView.findViewById(R.id.business_sub_nav_group));
		
		setContentView(mainView);
		
		mTitleBarView.updateTitleBarState(2, title, mBackClickListener);

		businessTypes = getBaseApplication().getBusinessTypes();
		
		// Mode 100 takes the first business type and mode 101 the second. A null or too-short list
		// throws, which leaves currentType null and uses the fixed title.
		if (subPageType == 100) {
			listMode = 1;
			try{
				currentType = businessTypes.get(0);
                navigationTitle = currentType.BName;
			} catch (Exception e) {
				navigationTitle = "求购";
			}
			
			businessType = 100;
		} else {
			listMode = 2;
			try{
                currentType = businessTypes.get(1);
				navigationTitle = currentType.BName;
			} catch (Exception e) {
				navigationTitle = "置换二手车";
			}
			
			businessType = 101;
		}
		
		// Runs last because it needs the bound navigation views, currentType and navigationTitle.
		resetFilters();
	}

	@Override
	public void loadData(int protocollAction, Object... obj) {
		super.loadData(protocollAction, obj);

		switch (protocollAction) {
		// 844 carries the reply Message, which is reposted to handleMsg. 845 carries an error text
		// or nothing, and nothing falls back to the load-failed string.
		case 844:
			removeProgressDialog();
			if (obj != null && obj.length > 0) {
				if (obj[0] != null && obj[0] instanceof Message) {
					sendMsg((Message) obj[0], 0);
				}
			}
			break;
		case 845:
			removeProgressDialog2();
			if (obj != null && obj.length > 0 && obj[0] != null) {
				showErrorTip(obj[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		}
	}
	
	@Override
	public void loadDataForPageNumber(int pageIndex) {
		refreshLayout.post(new RefreshStopRunnableForPage(this));
		// Always uses 223, the same code requestData(false) sends.
		loadBusinessPage(223, pageIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results whose code equals the request code count, so the picker must return 400 or
		// 401 as its result code. Anything else changes nothing and does not reload.
		if (requestCode == resultCode) {
			if (resultCode == 400) { // 城市选择
				TcCity city = null;
				if (data != null) {
					city = data.getParcelableExtra("city_info");
				}
				if (city == null || TextUtils.isEmpty(city.city_Name)) {
					provinceId = "0";
					cityId = "0";
					cityText.setText("所在地");
				} else {
					provinceId = city.pId;
					cityId = city.city_Id;
					cityText.setText(city.city_Name);
				}
			} else if (requestCode == 401) { // 车型选择
				TcModels cxTempData = null;
				if (data != null) {
					cxTempData = data.getParcelableExtra("car_info");
					carBsId = String.valueOf(cxTempData.bs_Id);
					carSerialId = cxTempData.SerialID;
					carId = cxTempData.car_Id;
					String carName = cxTempData.car_Name;
					// An empty car name resets all three car ids, as does a missing result.
					if (!TextUtils.isEmpty(carName)) {
						carText.setText(carName);
					} else {
						carBsId = "0";
						carSerialId = "0";
						carId = "0";
						carText.setText("车型");
					}
				} else {
					carBsId = "0";
					carSerialId = "0";
					carId = "0";
					carText.setText("车型");
				}
			}
			
			// Every accepted result reloads from scratch with the new filters.
			requestData(true);
		}
	}

	@Override
	public void onClick(final View v) {
		// While a refresh runs, taps are refused with a toast.
		if(refreshLayout != null && refreshLayout.isRefreshing()){
		    DialogManagement.getInstance().showToast(R.string.loading_page_tip);
			return;
		}
		
		if (v == navigationText) {
			if (businessTypes == null || businessTypes.isEmpty()) {
				return;
			}
			if (subPageType == 100) {
				showFilterDialog(v, businessTypes);
			} else {
				// Mode 101 leaves out the first business type; with types [A, B, C] it lists only
				// B and C.
				showFilterDialog(v, businessTypes.subList(1, businessTypes.size()));
			}
		} else if (v == cityText) {
			Intent i = new Intent(this, CommonListPage.class);
			i.putExtra("selected_sub_page_state", "城市选择");
			i.putExtra("selected_sub_page_param", 400);
			i.putExtra("selected_sub_page_param2", "全部");
			startActivityForResult(i, 400);
		} else if (v == carText) {
			Intent i = new Intent(this, CommonListPage.class);
			i.putExtra("selected_sub_page_state", "车型选择");
			i.putExtra("selected_sub_page_param", 401);
			i.putExtra("selected_sub_page_param2", "全部");
			// Tells the car picker whether the type is 100 or 103, the types for which
			// loadBusinessPage drops carId.
			i.putExtra("selected_sub_page_param3", (businessType == 100 
			        || businessType == 103));
			startActivityForResult(i, 401);
		} else {
			List<?> hsl = Arrays.asList(Constant.BUSINESSHANDLESTATE);
			showFilterDialog(v, hsl);
		}

	}

	@Override
	public void onRefresh() {
		requestData(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is read and then always cleared, so a call made from the list triggers exactly
		// one reload on return.
		if(SpUtil.getBoolean2(getApplicationContext(), "user_config", "business_deal_phone", false)){
			requestData(false);
		}
		SpUtil.saveBoolean(getApplicationContext(), "user_config", "business_deal_phone", false);
	}

	@Override
	public void removeProgressDialog2() {
		super.removeProgressDialog();
		runOnUiThread(new DismissDialogRunnable2(this));
	}
}
