/*
 * Binds contacts to rows showing name, phone and a default marker, for a paged list view that
 * passes each page in through setData. setData keeps the caller's group by reference and redraws
 * the list. getView reuses recycled rows through a holder kept in the view tag. It also attaches a
 * fresh click listener to each row, built from this adapter and that row's contact. Every element
 * must be a TcContact because rows cast to it.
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
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.view.ListViewForPageNumber;

public class ContactAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;

    IItemlickListener itemClickListener;

	public ContactAdapter(Context context, IItemlickListener clickListener) {
		inflater = LayoutInflater.from(context);
        this.itemClickListener = clickListener;
	}

	public void clearData(){
		if(data != null){
			// The group cleared here is the same object handed to setData, so the caller's
			// collection is emptied as well.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder vh;
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.activity_contact_manager_adapter, null);
			vh = new ContactViewHolder();
			view.setTag(vh);
			vh.nameView = (TextView)view.findViewById(R.id.contact_manager_name);
			vh.defaultView = view.findViewById(R.id.contact_manager_default);
			vh.phoneView = (TextView)view.findViewById(R.id.contact_manager_phone);
		}else{
			vh = (ContactViewHolder)view.getTag();
		}
		// getView runs only while getCount is positive, so data is non-null here; an element that
		// is not a TcContact throws ClassCastException.
		final TcContact contactItem = (TcContact)getItem(position);
        int isDefault = contactItem.IsDefaultLinkMan;
		vh.nameView.setText(contactItem.LinkmanName);
		// Both branches are set because a recycled row may still carry the previous contact's
		// marker; INVISIBLE keeps the marker's space in the layout.
		vh.defaultView.setVisibility(1 == isDefault ? View.VISIBLE : View.INVISIBLE);

        vh.phoneView.setText(contactItem.LinkmanMobile);

        // A new listener on every bind makes a recycled row refer to the contact it now shows, not
        // the one it first showed.
        view.setOnClickListener(new ContactItemClickListener(this, contactItem));

		return view;
	}

	@Override
	public void setData(ZGroup<ZUnit> data,int totalCount) {
		this.data = data;
		this.notifyDataSetChanged();
	}
	
	private static class ContactViewHolder{
		TextView nameView;
		View defaultView;
        TextView phoneView;
	}

}
