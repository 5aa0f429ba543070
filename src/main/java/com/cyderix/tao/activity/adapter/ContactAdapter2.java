/*
 * Provides a single-choice contact picker whose rows show a name, a default marker and a select
 * icon, with the choice tracked by DVLId. The choice starts as the first default contact that
 * getView binds, as a side effect of rendering. updateSelectContact changes it and redraws, and
 * callers then read the id, name, contact or mobile number. Because the default is picked during
 * rendering, the id and name getters return null until such a row has been bound.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.view.ListViewForPageNumber;

public class ContactAdapter2 extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;

	private String curLinkmanId;
	private String curLinkmanName;

	private TcContact selectContact;

	public ContactAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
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

	public String getCurLinkmanId() {
		return curLinkmanId;
	}

    /**
     * 获取CurLinkManId的电话号码
     */
    public String getCurLinkmanMobile(){

        // Returns an empty string instead of null when there is no data or no DVLId matches, which
        // includes the case where nothing is selected yet.
        if(null == data || data.isEmpty()){
            return "";
        }

        for(ZUnit z : data){
            // Linear scan over the loaded rows; if ids repeat, the first match wins.
            if(((TcContact)z).DVLId.equals(curLinkmanId)){
                return ((TcContact)z).LinkmanMobile;
            }
        }

        return "";
    }

	public String getCurLinkmanName() {
		return curLinkmanName;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public TcContact getSelectContact() {
		return selectContact;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder vh;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_contact_manager_adapter2,
					null);
			vh = new ContactViewHolder();
			view.setTag(vh);
			vh.nameView = (TextView) view
					.findViewById(R.id.contact_manager_name);
			vh.defaultView = view.findViewById(R.id.contact_manager_default);
			vh.selectStateView = (ImageView) view
					.findViewById(R.id.contact_manager_select_state);
		} else {
			vh = (ContactViewHolder) view.getTag();
		}
		final TcContact contactItem = (TcContact) getItem(position);
		int isDefault = contactItem.IsDefaultLinkMan;

		vh.nameView.setText(contactItem.LinkmanName);
		vh.defaultView.setVisibility(1 == isDefault ? View.VISIBLE
				: View.INVISIBLE);

		// The default is adopted only while nothing is selected, so an explicit choice survives
		// redraws. For example, with row A not default, row B default and no choice, binding B
		// makes B current and shows it pressed.
		if (1 == isDefault && TextUtils.isEmpty(curLinkmanId)) {
			curLinkmanId = contactItem.DVLId;
			curLinkmanName = contactItem.LinkmanName;
		}

		// Compares against the current id, which may have been set just above for this same row.
		vh.selectStateView
				.setImageResource(contactItem.DVLId.equals(curLinkmanId) ? R.drawable.select_pressed
						: R.drawable.select_normal);

		return view;
	}

	@Override
	public void setData(ZGroup<ZUnit> data, int totalCount) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Also stores the whole contact for getSelectContact, which the string overload below leaves
	 * as it was.
	 */
	public void updateSelectContact(TcContact tc) {
		this.curLinkmanId = tc.DVLId;
		this.curLinkmanName = tc.LinkmanName;
		selectContact = tc;
		this.notifyDataSetChanged();
	}

	public void updateSelectContact(String curLinkmanId, String curLinkmanName) {
		this.curLinkmanId = curLinkmanId;
		this.curLinkmanName = curLinkmanName;
		this.notifyDataSetChanged();
	}

	private static class ContactViewHolder {
		TextView nameView;
		View defaultView;
		ImageView selectStateView;
	}

}
