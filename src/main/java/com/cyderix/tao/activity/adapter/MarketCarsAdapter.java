/*
 * Lists cars together with their marketing actions. Each row shows title, subtitle, refresh time,
 * validity or remarks, page views, a guarantee marker and three action buttons. setData stores the
 * caller's group by reference and redraws, and getView recycles rows through a holder.
 * bindCommonButtons fills the buttons from the car's MarketType list and attaches new listeners
 * built from this adapter and the row's car. Text colors are read through the context kept at
 * construction.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMarketCar;
import com.cyderix.tao.entlty.TcMarketType;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * @description 营销汽车列表适配器
 */
public class MarketCarsAdapter extends BaseAdapter implements
		ListViewForPageNumber.IBaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
	/**
	 * Kept for the color resources looked up while binding rows and buttons.
	 */
	private Context context;
	IItemlickListener itemClickListener;

	public MarketCarsAdapter(Context context,IItemlickListener clickListener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.itemClickListener = clickListener;
	}

	public void clearData() {
		if (data != null) {
			data.clear();
			data = null;
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? (ZUnit) data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketCarsViewHolder vh;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_market_cars_adapter,
					null);
			vh = new MarketCarsViewHolder();
			view.setTag(vh);
			vh.titleView = (TextView) view.findViewById(R.id.market_cars_adapter_title);
			vh.subTitleView = (TextView) view.findViewById(R.id.market_cars_adapter_title2);
			vh.refreshTimeView = (TextView) view
					.findViewById(R.id.market_cars_adapter_title3);
			vh.validityView = (TextView) view
					.findViewById(R.id.market_cars_adapter_title4);
			vh.guaranteeView = view.findViewById(R.id.market_cars_adapter_guarantee);
			vh.browserView = (TextView) view
					.findViewById(R.id.market_cars_adapter_browser);
			vh.commonButtonsView = view.findViewById(R.id.market_cars_adapter_common_btn);
		} else {
			vh = (MarketCarsViewHolder) view.getTag();
		}
		final TcMarketCar marketCar = (TcMarketCar) getItem(position);
		vh.titleView.setText(marketCar.CarTitle);
		vh.subTitleView.setText(marketCar.SubTitle);
		vh.refreshTimeView.setText(marketCar.RefreshTime);
		// Non-empty Remarks take priority and are shown in red; otherwise ValidDate is shown in
		// the price color. Both branches set the color because a recycled row keeps the last one.
		if (TextUtils.isEmpty(marketCar.Remarks)) {
			vh.validityView.setText(marketCar.ValidDate);
			vh.validityView.setTextColor(context.getResources().getColor(
					R.color.color_price_text));
		} else {
			vh.validityView.setText(marketCar.Remarks);
			vh.validityView.setTextColor(context.getResources().getColor(
					R.color.color_red));
		}
		vh.browserView.setText(marketCar.PageView);
		// Only the exact string "1" shows the marker; null or any other value hides it.
		vh.guaranteeView
				.setVisibility("1".equals(marketCar.IsEnsure) ? View.VISIBLE
						: View.INVISIBLE);
		bindCommonButtons(vh, marketCar);
		return view;
	}

	@Override
	public void setData(ZGroup<ZUnit> data,int totalCount) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	private static class MarketCarsViewHolder {
		TextView titleView;
		TextView subTitleView;
		TextView refreshTimeView;
		TextView validityView;
		View guaranteeView;
		TextView browserView;
		View commonButtonsView;
	}
	
	/**
	 * Each of the three buttons is first reset to its fixed label, a null tag and the
	 * selected-menu color, then overridden by MarketType entry 0, 1 or 2 when that entry exists.
	 * For example, with two entries the first two buttons take their titles from the list and the
	 * third keeps its fixed label. When an entry's IsContains is "1", the button's tag becomes "1"
	 * and its color switches to the price color; in every other case the tag stays null.
	 */
	private void bindCommonButtons(MarketCarsViewHolder vh,TcMarketCar marketCar){
		TextView button = (TextView) vh.commonButtonsView.findViewById(R.id.tc_car_common_btn1);
		button.setText("精准推广");
		button.setTextColor(context.getResources().getColor(R.color.main_menu_text_selected_color));
		// Clearing the tag matters for recycled rows, which may still carry "1" from a previous
		// car.
		button.setTag(null);
		if(marketCar.MarketType != null && marketCar.MarketType.size() > 0){
			TcMarketType type = marketCar.MarketType.get(0);
			button.setText(type.Title);
			if("1".equals(type.IsContains)){
				button.setTag(type.IsContains);
				button.setTextColor(context.getResources().getColor(R.color.color_price_text));
			}
		}
		// A new listener on every bind ties the button to the car now shown in the row.
		button.setOnClickListener(new MarketCarsButton1Listener(this, marketCar));
		
		button = (TextView) vh.commonButtonsView.findViewById(R.id.tc_car_common_btn2);
		button.setText("置顶");
		button.setTag(null);
		button.setTextColor(context.getResources().getColor(R.color.main_menu_text_selected_color));
		if(marketCar.MarketType != null && marketCar.MarketType.size() > 1){
			TcMarketType type = marketCar.MarketType.get(1);
			button.setText(type.Title);
			if("1".equals(type.IsContains)){
				button.setTag(type.IsContains);
				button.setTextColor(context.getResources().getColor(R.color.color_price_text));
			}
		}
		button.setOnClickListener(new MarketCarsButton2Listener(this, marketCar));
		
		button = (TextView) vh.commonButtonsView.findViewById(R.id.tc_car_common_btn3);
		button.setText("刷新");
		button.setTag(null);
		button.setTextColor(context.getResources().getColor(R.color.main_menu_text_selected_color));
		if(marketCar.MarketType != null && marketCar.MarketType.size() > 2){
			TcMarketType type = marketCar.MarketType.get(2);
			button.setText(type.Title);
			if("1".equals(type.IsContains)){
				button.setTag(type.IsContains);
				button.setTextColor(context.getResources().getColor(R.color.color_price_text));
			}
		}
		button.setOnClickListener(new MarketCarsButton3Listener(this, marketCar));
	}

}
