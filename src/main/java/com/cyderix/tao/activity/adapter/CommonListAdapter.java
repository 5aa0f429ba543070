/*
 * Shows a one-column text list of provinces, cities, brands, car series, models or TcAllData
 * entries, taking the label field according to each element's class. Brands get their GroupName
 * header above the first row of each group. setListDatas also stores an int that is only handed
 * back through getSelectParam, so the caller can keep a value next to the list it shows.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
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

public class CommonListAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<?> list;
	/**
	 * Set together with each non-null list in setListDatas. The adapter itself does not read it.
	 */
	private int selectParam;

	public CommonListAdapter(Context context) {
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
	
	public int getSelectParam() {
		return selectParam;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.common_list_text, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.tc_common_list_item_text);
		TextView groupView = (TextView) convertView.findViewById(R.id.tc_common_list_item_group);
		View groupContent = (View) groupView.getParent();
		// Hidden on every call, so a reused row shows a header only if the current brand needs
		// one.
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
			// 分组显示
			boolean isSame = true;
			TcBrand preData = null;
			// Example: a brand at position 0, or one that follows a city, has a null preData and
			// gets a header whenever its GroupName is not empty. Brands "A", "A", "B" show headers
			// on the first and third rows.
			if(position > 0) {
				Object object2 = getItem(position - 1);
				if(object2 instanceof TcBrand) {
					preData = (TcBrand) object2;
				} 
				if(preData != null) {
					// The previous brand's GroupName may be null.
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
	 * A null list is ignored entirely, so neither the list nor selectParam changes.
	 */
	public void setListDatas(List<?> datas, int param) {
		if (datas != null) {
			this.list = datas;
			selectParam = param;
			notifyDataSetChanged();
		}
	}

}
