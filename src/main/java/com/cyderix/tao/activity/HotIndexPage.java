/*
 * Shows a ranked list of car series for the account's city, with four filter status views and a
 * drop-down popup for choosing a filter option. initViews binds the layout, then initData asks
 * DataManagement for hot-car data. Results arrive through loadData and are passed on with sendMsg,
 * and handleMsg hands msg.obj to updateContent, which either rebuilds the rows or shows the
 * no-data state. The filter popup is kept in popupWindow3 so that only one is open at a time.
 */
package com.cyderix.tao.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcHotIndex;
import com.cyderix.tao.entlty.TcHotIndexSeries;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.view.MHotIndexFilterView;
import com.cyderix.tao.view.MPageInfoView;

import java.util.Arrays;
import java.util.List;

public class HotIndexPage extends BaseActivity{
	private TextView    cityText;
	TextView  filterText;
	private LinearLayout groupLayout;
	private MPageInfoView pageInfo;
	private MHotIndexFilterView colorFilter;
	private MHotIndexFilterView levelFilter;
	private MHotIndexFilterView brandFilter;
	private MHotIndexFilterView priceFilter;
	
	/**
	 * Inflates one row for a series. The icon loads from item.seriesimg, and default_image shows
	 * while it loads and on error. A rank badge is chosen by list position, and the series name is
	 * set. Positions 0 to 4 map to badges num1 to num5. At position 5 or higher no case matches,
	 * so the badge keeps whatever the layout gives it.
	 */
	private View createSeriesItem(final TcHotIndexSeries item ,int filterIndex){
		
		View view    = mLayoutInflater.inflate(R.layout.activity_hot_index_filter_item, null);                                         
		NetworkImageView seriesIcon = (NetworkImageView)view.findViewById(R.id.hot_index_filter_item_icon);
		seriesIcon.setDefaultImageResId(R.drawable.default_image);
		seriesIcon.setErrorImageResId(R.drawable.default_image);
		seriesIcon.setImageUrl(item.seriesimg, DataManagement.getInstance().getImageLoader());
		
		ImageView rankIcon = (ImageView)view.findViewById(R.id.hot_index_filter_item_num);
		switch (filterIndex) {
		case 0:{
			rankIcon.setImageResource(R.drawable.hot_index_num1);
			break;
		}

		case 1:{
			rankIcon.setImageResource(R.drawable.hot_index_num2);
			break;
		}

		case 2:{
			rankIcon.setImageResource(R.drawable.hot_index_num3);
			break;
		}

		case 3:{
			rankIcon.setImageResource(R.drawable.hot_index_num4);
			break;
		}

		case 4:{
			rankIcon.setImageResource(R.drawable.hot_index_num5);
			break;
		}
		}
		TextView  seriesName = (TextView)view.findViewById(R.id.hot_index_filter_item_text);
		seriesName.setText(item.seriesName);
		return view;
	
	}

	/**
	 * Used when the result is not a TcHotIndex, null included. Every filter view shows "?", the
	 * fixed no-data message appears and the series list is hidden.
	 */
	private void showEmptyState(){
		colorFilter.updateFilterViewStatus("?");
		levelFilter.updateFilterViewStatus("?");
		brandFilter.updateFilterViewStatus("?");
		priceFilter.updateFilterViewStatus("?");
		pageInfo.showLoadingResult("抱歉，本城市当前数据不足，请过段时间试试");
		groupLayout.setVisibility(View.GONE);
	}

	private void bindFilterViews(View root){
		colorFilter = (MHotIndexFilterView)root.findViewById(R.id.hot_index_color);
		levelFilter = (MHotIndexFilterView)root.findViewById(R.id.hot_index_level);
		brandFilter = (MHotIndexFilterView)root.findViewById(R.id.hot_index_brand);
		priceFilter = (MHotIndexFilterView)root.findViewById(R.id.hot_index_price);
	}
	
	/**
	 * Opens the filter popup below the given view, listing the entries of
	 * Constant.HOTINDEXHANDLESTATE.
	 */
	public void  toChangeFilter(View pView){
		showFilterDialog(pView, Arrays.asList(Constant.HOTINDEXHANDLESTATE));
	}
	
	PopupWindow popupWindow3;
	
	private void showFilterDialog( View pView,  List<?> filterData){
		
		View popView = mLayoutInflater.inflate(R.layout.business_type_list_dialog, null);
		popView.findViewById(R.id.business_type_list_dialog_hide).setOnClickListener(new HotIndexHideClickListener(this));
		ListView contentView = (ListView)popView.findViewById(R.id.tc_common_list_content);
		BusinessListDialogAdapter  busListAdapter  = new BusinessListDialogAdapter(getApplicationContext());
		busListAdapter.setListDatas(filterData, false);
		contentView.setSelector(R.drawable.common_view_selector);
		contentView.setAdapter(busListAdapter);
	   // A popup left open by an earlier call is dismissed and dropped before a new one is built,
	   // so repeated taps never stack popups.
	   if (popupWindow3 != null) {
			if (popupWindow3.isShowing()) {
				popupWindow3.dismiss();
			}
			popupWindow3 = null;
		}
		popupWindow3 = new PopupWindow(this);
		popupWindow3.setWidth(getScreenWidth());
		popupWindow3.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with the outside-touchable and focusable settings,
		// lets a tap outside or the back key close the popup.
		popupWindow3.setBackgroundDrawable(new ColorDrawable(0x55000000));
		popupWindow3.setOutsideTouchable(true);
		popupWindow3.setFocusable(true);
		popupWindow3.setContentView(popView);
		popupWindow3.showAsDropDown(pView);
		popupWindow3.setOnDismissListener(new HotIndexPopupDismissListener(this));

		// Dims the whole activity window to 70% opacity while the popup shows. This method never
		// restores it; only the dismiss listener registered above runs when the popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		
		contentView.setOnItemClickListener(new HotIndexFilterItemClickListener(this, filterData));
	
	}

	/**
	 * A TcHotIndex fills the four filter views from its color, level, brand name and price range.
	 * The list is then cleared, so rows from an earlier result never remain. A non-empty
	 * carsriesids adds one full-width row per series in order, so three series give badges 1, 2
	 * and 3. A null or empty list shows the no-data message instead, but the filter views still
	 * show the new values.
	 */
	private void updateContent(Object item){
		 if (item != null && item instanceof TcHotIndex){
			 TcHotIndex hotIndex = (TcHotIndex)item;
			 colorFilter.updateFilterViewStatus(hotIndex.color);
			 levelFilter.updateFilterViewStatus(hotIndex.level);
			 brandFilter.updateFilterViewStatus(hotIndex.brandname);
			 priceFilter.updateFilterViewStatus(hotIndex.pricerange);
			 groupLayout.removeAllViews();
			 if (hotIndex.carsriesids != null && hotIndex.carsriesids.isEmpty()  == false){
				 int total = hotIndex.carsriesids.size();
				 for (int i =0; i < total; i ++){
					 View itemV = createSeriesItem(hotIndex.carsriesids.get(i), i);
					 groupLayout.addView(itemV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				 }
				 pageInfo.hideLoadingInfo();
				 groupLayout.setVisibility(View.VISIBLE);
			 }
			 else{
				 pageInfo.showLoadingResult("抱歉，本城市当前数据不足，请过段时间试试");
				 groupLayout.setVisibility(View.GONE);	
			 }
			 
		 }
		 else{
			 showEmptyState();
		 }

	}
	@Override
	public void handleMsg(Message msg) {
		updateContent(msg.obj);
	}

	@Override
	public void initData() {
		// showSold goes to the load call: 10 when the filter label currently contains 已售,
		// otherwise 0.
		int showSold = 0;
		if (filterText.getText().toString().contains("已售")){
			showSold = 10;
			
		}
		DataManagement.getInstance().loadHotCarsGetData(this, showSold);
	}

	@Override
	public void initViews() {
		View  root =$2(R.layout.activity_hot_index);
		cityText   = (TextView)root.findViewById(R.id.hot_index_city);
		// The city label comes from the account content held by BaseApplication.
		cityText.setText(BaseApplication.getTcAccountContent().CityName);
		filterText = (TextView)root.findViewById(R.id.hot_index_filter);
		bindFilterViews(root);
		groupLayout = (LinearLayout)root.findViewById(R.id.hot_index_group);
		pageInfo = (MPageInfoView)root.findViewById(R.id.hot_index_load_page);
		setContentView(root);
		mTitleBarView.updateTitleBarState(2, "热销指数", mBackClickListener	);
	}

	@Override
	public void loadData(int what, Object... data) {
		super.loadData(what, data);
		// 815 switches to the loading page and hides the list. 814 forwards the first data item to
		// handleMsg. 816 forwards null, which leads to the empty state.
		switch (what) {
		case 814: {
			// Without a usable first item no message is sent, so the page keeps whatever state it
			// already shows.
			if (data != null && data.length > 0 && data[0] != null) {
				Message msg = new Message();
				msg.obj = data[0];
				sendMsg(msg, 0);
			}	
			break;
		}
		case 816: {	
			Message   msg  = new Message();
			msg.obj = null;
			sendMsg(msg, 0);
			
			break;
		}
		
		case 815: {
			pageInfo.showLoadingPage();
			groupLayout.setVisibility(View.GONE);
			break;
		}
		}
	}
}
