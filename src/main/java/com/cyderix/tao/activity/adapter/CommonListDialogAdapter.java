/*
 * Shows a list of strings, one per row, in the text view of the common_list_text layout.
 * setListDatas replaces the list and refreshes the view, and a null argument is ignored.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;

import java.util.List;

public class CommonListDialogAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public CommonListDialogAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list has been set, and the position must be within range otherwise.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.common_list_text, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.tc_common_list_item_text);
		// The cast holds because the list only holds String values.
		textView.setText((String) getItem(position));

		return convertView;
	}

	/**
	 * The list is held by reference, and the view is redrawn at once.
	 */
	public void setListDatas(List<String> datas) {
		if (datas != null) {
			list = datas;
			notifyDataSetChanged();
		}
	}

}
