/*
 * Adapter for a dialog list whose items may be plain strings, TcBusinessPopupItem or TcContact,
 * each shown as one line of text. Every row reuses the common_list_text layout, hiding its first
 * text view and showing the parent that holds the second text and a tip marker.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcBusinessPopupItem;
import com.cyderix.tao.entlty.TcContact;

import java.util.List;

public class BusinessListDialogAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<?> items;
	private Context context;
	/**
	 * Set by setListDatas and read for business items only.
	 */
	private boolean showTip;

	public BusinessListDialogAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_list_text, null);
		}
		convertView.findViewById(R.id.tc_common_list_item_text).setVisibility(
				View.GONE);

		convertView.findViewById(R.id.list_item_parent).setVisibility(
				View.VISIBLE);
		TextView textView = (TextView) convertView
				.findViewById(R.id.tc_common_list_item_text2);

		View tip = convertView.findViewById(R.id.list_item_tip);
		tip.setVisibility(View.INVISIBLE);

		// Items of any other type leave the text view as it was, including text left over from a
		// recycled row.
		Object item = getItem(index);
		if (item instanceof String) {
			textView.setText((String) item);
		} else if (item instanceof TcBusinessPopupItem) {
			TcBusinessPopupItem tcBusiness = (TcBusinessPopupItem) item;
			textView.setText(tcBusiness.BName);
			// The tip is visible only when showTip is set and the item's showNewTip returns true.
			// Otherwise it stays INVISIBLE, keeping its space.
			tip.setVisibility(showTip ? (tcBusiness.showNewTip(context) ? View.VISIBLE
					: View.INVISIBLE)
					: View.INVISIBLE);
		} else if (item instanceof TcContact) {
			TcContact tcContact = (TcContact) item;
			textView.setText(tcContact.LinkmanName);
		}

		return convertView;
	}

	public void setListDatas(List<?> items, boolean showTip) {
		// Stores the caller's list itself and refreshes the list view, so later changes to that
		// list show up on the next redraw.
		this.items = items;
		this.showTip = showTip;
		notifyDataSetChanged();
	}
}
