/*
 * Lists car configuration options, each row showing a TcCarConfig name with a selected or
 * unselected mark taken from its CCStatus. The caller supplies the group through setData, toggles
 * an entry with updateSelectCarConfig and reads the same group back from getSelectConfigs. The
 * selection state therefore lives in the entries themselves, not in the adapter.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcCarConfig;
import com.cyderix.tao.view.ListViewForPageNumber;

public class CarConfigAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;

	public CarConfigAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the held group in place and drops it without notifying the list, so the list does
	 * not redraw until the next setData or notify call.
	 */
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
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the held group itself; entries with CCStatus 1 are the selected ones. Returns null
	 * when no data has been set.
	 */
	public ZGroup<ZUnit> getSelectConfigs() {
		return data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarConfigHolder holder = null;
		TcCarConfig info = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.activity_contact_manager_adapter2, null);

			holder = new CarConfigHolder();

			convertView.setTag(holder);

			holder.nameView = (TextView) convertView.findViewById(R.id.contact_manager_name);
			holder.defaultView = convertView.findViewById(R.id.contact_manager_default);
			// The layout's default marker is hidden for every configuration row.
			holder.defaultView.setVisibility(View.INVISIBLE);
			
			holder.selectStateView = (ImageView) convertView.findViewById(R.id.contact_manager_select_state);
		} else {
			holder = (CarConfigHolder) convertView.getTag();
		}

		// The cast requires the group to hold only TcCarConfig entries.
		info = (TcCarConfig) getItem(position);
		holder.nameView.setText(info.CCName);
		// CCStatus 1 shows the pressed image, and any other value shows the normal one.
		holder.selectStateView.setImageResource(info.CCStatus == 1 ? R.drawable.select_pressed : R.drawable.select_normal);

		return convertView;
	}

	@Override
	public void setData(ZGroup<ZUnit> data, int type) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Flips the entry's CCStatus and redraws. For example, 1 becomes 0, while 0 or any other
	 * value, such as 2, becomes 1.
	 */
	public void updateSelectCarConfig(TcCarConfig config) {
		if(config.CCStatus == 1) {
			config.CCStatus = 0;
		} else {
			config.CCStatus = 1;
		}
		notifyDataSetChanged();
	}
	private static class CarConfigHolder {
		TextView nameView;
		View defaultView;
		ImageView selectStateView;
	}
}
