/*
 * Keeps a list of time strings such as "9:30" with no exact repeats, ordered by numeric value, and
 * shows each one as a row with a delete control. add, remove and setData all re-sort with
 * ComparatorValues and then redraw. Each delete view's tag is its row position, which the supplied
 * listener can hand back to remove.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.tao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderRefreshTimeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private View.OnClickListener listener;
	
	public OrderRefreshTimeAdapter(Context context,View.OnClickListener listener){
		inflater=LayoutInflater.from(context);
		this.listener=listener;
	}
	
	/**
	 * Repeats are detected by exact string equality, so "09:30" and "9:30" are both kept even
	 * though they compare as equal when sorting.
	 */
	public void add(String item){
		if(items==null){
			items=new ArrayList<String>();
		}
		boolean hasRefresh=false;
		for(String time:items){
			if(time.equals(item)){
				hasRefresh=true;
				break;
			}
		}
		if(hasRefresh==false){
			items.add(item);
			if(items != null && !items.isEmpty()){
				Collections.sort(items, new ComparatorValues());
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changes made through it bypass sorting and
	 * redraw.
	 */
	public ArrayList<String> getLists(){
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderRefreshTimeViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activity_order_refresh_time_adapter, null);
			holder=new OrderRefreshTimeViewHolder();
			convertView.setTag(holder);
			holder.text=(TextView)convertView.findViewById(R.id.order_refresh_time_str);
			holder.deleteView=convertView.findViewById(R.id.order_refresh_time_del);
		}else{
			holder=(OrderRefreshTimeViewHolder)convertView.getTag();
		}
		String item=(String)getItem(position);
		holder.text.setText(item);
		// The position is the tag, so the listener can pass it straight to remove.
		holder.deleteView.setTag(Integer.valueOf(position));
		holder.deleteView.setOnClickListener(listener);
		return convertView;
	}
	
	/**
	 * position must be a valid index into the list; remove then re-sorts and redraws.
	 */
	public void remove(int position){
		if(items != null && !items.isEmpty()){
			items.remove(position);
			if(items != null && !items.isEmpty()){
				Collections.sort(items, new ComparatorValues());
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Colons are stripped and the rest is parsed as an int. For example, "9:30" becomes 930 and
	 * "10:05" becomes 1005, so 9:30 sorts first even though string order would put "10:05" first.
	 * A string with any other non-digit throws NumberFormatException.
	 */
	public static final class ComparatorValues implements Comparator<String>{
		@Override
	    public int compare(String o1,String o2) {
			int str1=Integer.parseInt(o1.replaceAll(":", ""));
			int str2=Integer.parseInt(o2.replaceAll(":", ""));
	        return str1 < str2 ? -1 : (str1 > str2 ? 1 : 0);
	    }
	}
	
	/**
	 * The passed list is kept and sorted in place, so the caller's list is reordered too.
	 */
	public void setData(ArrayList<String> items){
		this.items=items;
		if(items != null && !items.isEmpty()){
			Collections.sort(items, new ComparatorValues());
		}
		this.notifyDataSetChanged();
	}
	
	private static class OrderRefreshTimeViewHolder{
		TextView text;
		View deleteView;
	}
}
