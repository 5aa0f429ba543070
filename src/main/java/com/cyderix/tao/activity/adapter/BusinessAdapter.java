/*
 * List adapter for business rows whose layout depends on a view type chosen for the whole list
 * through setData. Types 3 and 5 use a wide layout with a third content line, type 4 a compact
 * layout, and every other value a standard layout. getItemViewType maps these to 1, 2 and 0 to
 * match the three recycling types. Each bind method first resets texts and colours, then greys out
 * rows whose DealStatus is neither 1 nor 2. When a listener is given, each row carries its
 * TcBusiness as the view tag so one shared click handler can find the item.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcBusiness;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * Implements the list view's IBaseAdapter, which supplies rows and the view type through setData.
 */
public class BusinessAdapter extends BaseAdapter implements
		ListViewForPageNumber.IBaseAdapter {

	private ZGroup<ZUnit> data;
	private boolean showHandle;
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;

	/**
	 * Colours are resolved once in the constructor so binding does no resource lookups per row.
	 */
	private int titleColor;
	private int contentColor;
	private int priceColor;
	private int blueColor;
	private int grayColor;

	public BusinessAdapter(Context context, boolean showHandle,
			View.OnClickListener itemClickListener) {
		titleColor = context.getResources().getColor(R.color.color_title_text);
		contentColor = context.getResources().getColor(
				R.color.color_content_text);
		priceColor = context.getResources().getColor(R.color.color_price_text);
		blueColor = context.getResources().getColor(R.color.color_blue);
		grayColor = context.getResources().getColor(R.color.color_gray);
		this.showHandle = showHandle;
		this.itemClickListener = itemClickListener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * lastViewType changes only in setData. After a type change it stays unequal to viewType until
	 * the next setData, so every getView call inflates a fresh view instead of reusing one built
	 * for the previous layout.
	 */
	private int lastViewType = 1;
	private int viewType = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built when none is recycled or the list-wide type has just changed.
		if (lastViewType != viewType || convertView == null) {
			convertView = createItemView();
		}
		TcBusiness entlty = (TcBusiness) getItem(position);
		switch (viewType) {
		case 3:
		case 5:
			bindWideItem(entlty, convertView);
			break;
		case 4:
			bindCompactItem(entlty, convertView);
			break;
		default:
			bindStandardItem(entlty, convertView);
			break;
		}
		// With no listener, rows get no tag or click handler, and a recycled view keeps whatever
		// it had before.
		if (itemClickListener != null) {
			convertView.setTag(entlty);
			convertView.setOnClickListener(itemClickListener);
		}
		return convertView;
	}

	/**
	 * Picks the layout from the current viewType, and the bind methods expect the ids of the
	 * layout chosen here.
	 */
	private View createItemView() {
		View itemView = null;
		switch (viewType) {
		case 3:
		case 5:
			itemView = inflater.inflate(
					R.layout.activity_business_sub_adapter_type3_5, null);
			break;
		case 4:
			itemView = inflater.inflate(
					R.layout.activity_business_sub_adapter_type4, null);
			break;
		default:
			itemView = inflater.inflate(
					R.layout.activity_business_sub_adapter_type1_2, null);
			break;
		}
		return itemView;
	}

	/**
	 * Binds layouts for types 1, 2 and any unmapped value. content2 is hidden only for type 1, so
	 * type 2 shows both content lines.
	 */
	private void bindStandardItem(TcBusiness entlty, View convertView) {
		TextView username = (TextView) convertView
				.findViewById(R.id.business_sub_buy_title);
		// Colours and the phone view are reset on every bind, because a recycled view may still
		// hold the grey state of a finished row.
		username.setText(entlty.LinkName);
		username.setTextColor(titleColor);

		View phone = convertView.findViewById(R.id.business_sub_buy_phone);
		phone.setVisibility(View.VISIBLE);

		TextView content = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content);
		content.setText(entlty.Title);
		content.setTextColor(contentColor);

		TextView content2 = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content2);
		content2.setText(entlty.Title2);
		content2.setTextColor(contentColor);

		if (viewType == 1) {
			content2.setVisibility(View.GONE);
		} else {
			content2.setVisibility(View.VISIBLE);
		}

		TextView time = (TextView) convertView
				.findViewById(R.id.business_sub_buy_time);
		// The raw Time goes through getTimeStamp, is turned into text and is then formatted by
		// valideTime for display.
		time.setText(DateUtils.valideTime(String.valueOf(DateUtils
				.getTimeStamp(entlty.Time))));
		time.setTextColor(contentColor);

		TextView handle = (TextView) convertView
				.findViewById(R.id.business_sub_buy_handle);
		// The handle label appears only when the adapter was built with showHandle, but its text
		// and colour are set either way.
		handle.setVisibility(showHandle ? View.VISIBLE : View.GONE);
		handle.setText(entlty.getDealStatusStr());
		// DealStatus 1 uses the price colour and 2 uses blue. Any other value greys every text and
		// makes the phone icon INVISIBLE, so it still keeps its space in the row.
		if (entlty.DealStatus == 1) {
			handle.setTextColor(priceColor);
		} else if (entlty.DealStatus == 2) {
			handle.setTextColor(blueColor);
		} else {
			phone.setVisibility(View.INVISIBLE);
			username.setTextColor(grayColor);
			content.setTextColor(grayColor);
			content2.setTextColor(grayColor);
			handle.setTextColor(grayColor);
			time.setTextColor(grayColor);
		}
	}

	/**
	 * Binds the wide layout used by types 3 and 5, adding a third content line whose icon shows
	 * for type 3 and is hidden for type 5.
	 */
	private void bindWideItem(TcBusiness entlty, View convertView) {
		TextView username = (TextView) convertView
				.findViewById(R.id.business_sub_buy_title);
		username.setText(entlty.LinkName);
		username.setTextColor(titleColor);

		View phone = convertView.findViewById(R.id.business_sub_buy_phone);
		phone.setVisibility(View.VISIBLE);

		TextView content = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content);
		content.setText(entlty.Title);
		content.setTextColor(contentColor);

		TextView content2 = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content2);
		content2.setText(entlty.Title2);
		content2.setTextColor(contentColor);

		TextView content3 = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content3);
		content3.setText(entlty.Title3);
		content3.setTextColor(contentColor);

		View content3Icon = convertView
				.findViewById(R.id.business_sub_buy_content3_icon);
		if (viewType == 3) {
			content3Icon.setVisibility(View.VISIBLE);
		} else {
			content3Icon.setVisibility(View.GONE);
		}

		TextView time = (TextView) convertView
				.findViewById(R.id.business_sub_buy_time);
		time.setText(DateUtils.valideTime(String.valueOf(DateUtils
				.getTimeStamp(entlty.Time))));
		time.setTextColor(contentColor);

		TextView handle = (TextView) convertView
				.findViewById(R.id.business_sub_buy_handle);
		handle.setVisibility(showHandle ? View.VISIBLE : View.GONE);
		handle.setText(entlty.getDealStatusStr());
		if (entlty.DealStatus == 1) {
			handle.setTextColor(priceColor);
		} else if (entlty.DealStatus == 2) {
			handle.setTextColor(blueColor);
		} else {
			phone.setVisibility(View.INVISIBLE);
			username.setTextColor(grayColor);
			content.setTextColor(grayColor);
			content2.setTextColor(grayColor);
			content3.setTextColor(grayColor);
			handle.setTextColor(grayColor);
			time.setTextColor(grayColor);
		}
	}

	/**
	 * Binds the compact layout for type 4, which has two content lines that are both always
	 * visible.
	 */
	private void bindCompactItem(TcBusiness entlty, View convertView) {
		TextView username = (TextView) convertView
				.findViewById(R.id.business_sub_buy_title);
		username.setText(entlty.LinkName);
		username.setTextColor(titleColor);

		View phone = convertView.findViewById(R.id.business_sub_buy_phone);
		phone.setVisibility(View.VISIBLE);

		TextView content = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content);
		content.setText(entlty.Title);
		content.setTextColor(contentColor);

		TextView content2 = (TextView) convertView
				.findViewById(R.id.business_sub_buy_content2);
		content2.setText(entlty.Title2);
		content2.setTextColor(contentColor);

		TextView time = (TextView) convertView
				.findViewById(R.id.business_sub_buy_time);
		time.setText(DateUtils.valideTime(String.valueOf(DateUtils
				.getTimeStamp(entlty.Time))));
		time.setTextColor(contentColor);

		TextView handle = (TextView) convertView
				.findViewById(R.id.business_sub_buy_handle);
		handle.setVisibility(showHandle ? View.VISIBLE : View.GONE);
		handle.setText(entlty.getDealStatusStr());
		if (entlty.DealStatus == 1) {
			handle.setTextColor(priceColor);
		} else if (entlty.DealStatus == 2) {
			handle.setTextColor(blueColor);
		} else {
			phone.setVisibility(View.INVISIBLE);
			username.setTextColor(grayColor);
			content.setTextColor(grayColor);
			content2.setTextColor(grayColor);
			handle.setTextColor(grayColor);
			time.setTextColor(grayColor);
		}
	}

	/**
	 * Clears the group instance that setData stored, not a copy, then drops the reference so
	 * getCount returns 0.
	 */
	public void clearData() {
		if (data != null) {
			data.clear();
			data = null;
		}
	}

	@Override
	public void setData(ZGroup<ZUnit> data, int viewType) {
		// Records the previous type before switching, which is what makes getView rebuild rows
		// after a layout change.
		this.data = data;
		lastViewType = this.viewType;
		this.viewType = viewType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An absent group counts as zero rows.
		return data != null ? data.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Three recycling types cover the three layouts. getItemViewType returns only 0, 1 or 2,
		// within this count.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position in the list shares the same type, taken from viewType rather than from
		// the item.
		switch (viewType) {
		case 3:
		case 5:
			return 1;
		case 4:
			return 2;
		default:
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no data. There is no range check on position.
		return data != null ? (ZUnit) data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
