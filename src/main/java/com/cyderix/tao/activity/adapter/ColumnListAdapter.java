/*
 * Shows a one-column text list of provinces, cities, brands, car series, models or TcAllData
 * entries, taking the label field according to each element's class. A brand also gets its
 * GroupName header above it when it starts a new group. After setSelection enables highlighting,
 * the selected row is drawn grey and all other rows white.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcAllData;
import com.cyderix.tao.entlty.TcBrand;
import com.cyderix.tao.entlty.TcCarSeries;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.entlty.TcProvince;

import java.util.List;

public class ColumnListAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<?> list;
	/**
	 * -999 matches no position, so no row is highlighted until setSelection sets a real one.
	 */
	private int selectedPosition = -999;
	/**
	 * While false, getView leaves row backgrounds as the layout or an earlier call set them.
	 */
	private boolean highlightEnabled;

	public ColumnListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.column_list_text, null);
		}

		// Both branches set a colour, so a reused row does not keep an old highlight.
		if(highlightEnabled) {
			if(selectedPosition == position) {
				convertView.setBackgroundColor(0xFFEEEEEE);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tc_column_list_item_text);
		TextView groupView = (TextView) convertView.findViewById(R.id.tc_column_list_item_group);
		View groupContent = (View) groupView.getParent();
		// The header is hidden first and shown again only for a brand that starts a group, so
		// reused rows do not keep an old header.
		groupContent.setVisibility(View.GONE);
		Object object = getItem(position);
		if(object instanceof TcProvince) {
			TcProvince data = (TcProvince) object;
			textView.setText(data.pname);
		} else if(object instanceof TcCity) {
			TcCity data = (TcCity) object;
			textView.setText(data.city_Name);
		} else if(object instanceof TcBrand) {
			TcBrand data = (TcBrand) object;
			textView.setText(data.bs_Name);
			
			// A brand shows its GroupName header when the previous item is not a brand, or when it
			// has a different GroupName. Either GroupName may be null.
			boolean isSame = true;
			TcBrand preData = null;
			// Example: brands with GroupName "A", "A", "B" get headers on the first and third
			// rows. A brand at position 0, or one that follows a non-brand, has a null preData and
			// gets a header.
			if(position > 0) {
				Object object2 = getItem(position - 1);
				if(object2 instanceof TcBrand) {
					preData = (TcBrand) object2;
				} 
				if(preData != null) {
					isSame = TextUtils.equals(preData.GroupName, data.GroupName);
				}
			}
			
			// A brand with an empty GroupName never gets a header.
			if(!TextUtils.isEmpty(data.GroupName)) {
				if(preData == null || (!isSame)) {  // 显示
		    		groupContent.setVisibility(View.VISIBLE);
		    		groupView.setText(data.GroupName);
		    	}
			}
			
		} else if(object instanceof TcCarSeries) {
			TcCarSeries data = (TcCarSeries) object;
			textView.setText(data.SerialName);
		} else if(object instanceof TcModels) {
			TcModels data = (TcModels) object;
			textView.setText(data.car_Name);
		} else if(object instanceof TcAllData) {
			TcAllData data = (TcAllData) object;
			textView.setText(data.getContent());
		}

		return convertView;
	}

	/**
	 * A null argument is ignored and the current list stays. Otherwise the list is held by
	 * reference.
	 */
	public void setListDatas(List<?> datas) {
		if (datas != null) {
			list = datas;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Any int is accepted. A position outside the list highlights no row, and enableColor false
	 * turns colouring off.
	 */
	public void setSelection(int position, boolean enableColor) {
		this.selectedPosition = position;
		this.highlightEnabled = enableColor;
		notifyDataSetInvalidated();
	}

}
