/*
 * Shows a growing list of cars with image, title, price, subtitle, publish time and a seller-type
 * badge, for pages loaded by the caller. addData either replaces the list or appends a page.
 * getView binds rows through a recycled holder and tags a clickable area with its car for one
 * shared listener. updateCarCollectState copies a changed collect flag back into the matching
 * item. Every element is cast to TcIntentCar.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcIntentCar;
import com.cyderix.tao.utils.DataManagement;

public class IntentCarsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
    /**
     * Shared loader from DataManagement, used by every row's NetworkImageView.
     */
    private SelfImageLoader imageLoader;
	private View.OnClickListener clickListener;
	
	public IntentCarsAdapter(Context context,View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		imageLoader = DataManagement.getInstance().getImageLoader();
	}

	public void addData(
			ZGroup<ZUnit> addList, boolean isRefresh) {
		// A refresh drops the old reference, so the new page becomes the data. Otherwise the page
		// is appended into the group stored first, which is the caller's object from that earlier
		// call.
		if (isRefresh) {
			data = null;
		}
		if (data == null) {
			data = addList;
		} else {
			data.addAll(addList);
		}
		this.notifyDataSetChanged();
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
		View view = convertView;
		IntentCarsViewHolder vh;
		if(view == null){
			view = inflater.inflate(R.layout.activity_cars_adapter,null);
			vh = new IntentCarsViewHolder();
			view.setTag(vh);
			vh.icon = (NetworkImageView)view.findViewById(R.id.cars_adapter_icon);
			vh.titleView = (TextView)view.findViewById(R.id.cars_adapter_title);
			vh.priceView = (TextView)view.findViewById(R.id.cars_adapter_price);
			vh.guaranteeView = (ImageView)view.findViewById(R.id.cars_adapter_car_guarantee);
			vh.mileView = (TextView)view.findViewById(R.id.cars_adapter_mile);
			vh.timeView = (TextView)view.findViewById(R.id.cars_adapter_time);
            vh.timeView.setVisibility(View.VISIBLE);
		}else{
			vh = (IntentCarsViewHolder)view.getTag();
		}
		TcIntentCar intentCar = (TcIntentCar)getItem(position);
		// Placeholder and error images are set again on every bind because the view may be
		// recycled.
		vh.icon.setDefaultImageResId(R.drawable.default_image);
		vh.icon.setErrorImageResId(R.drawable.default_image);

		vh.icon.setImageUrl(intentCar.CarPicUrl, imageLoader);
		vh.titleView.setText(intentCar.CarTitle);
		vh.priceView.setText(intentCar.DisplayPrice);
		// Reset to visible before choosing the badge, because a recycled row may have been hidden
		// by the else branch. Source 1 and Source 2 pick different badges, and any other value
		// hides it.
		vh.guaranteeView.setVisibility(View.VISIBLE);
		if(intentCar.Source == 1){
			vh.guaranteeView.setImageResource(R.drawable.subscribe_filter_persion);
		}else if(intentCar.Source == 2){
			vh.guaranteeView.setImageResource(R.drawable.subscribe_filter_merchant);
		}else{
            vh.guaranteeView.setVisibility(View.INVISIBLE);
		}
		vh.mileView.setText(intentCar.SubTitle);
        vh.timeView.setText(intentCar.CarPublishTime);

        // The listener sits on the parent of cars_adapter_icon_view, and the car in its tag tells
        // the single shared listener which row was clicked. The tag is rewritten on every bind.
        View button = (View)view.findViewById(R.id.cars_adapter_icon_view).getParent();
        button.setTag(intentCar);
        button.setOnClickListener(clickListener);

        return view;
	}
	
	private static class IntentCarsViewHolder{
		NetworkImageView icon;
		TextView titleView;
		TextView priceView;
        ImageView guaranteeView;
        TextView mileView;
        TextView timeView;
	}

    public void updateCarCollectState(Object tag) {
        if(null != tag && data != null && !data.isEmpty()){
            TcIntentCar ttc = (TcIntentCar)tag;

            for(ZUnit z : data){
                // Matches by UcarId and stops at the first hit, and the tag must be a TcIntentCar
                // or the cast above throws. Nothing changes when data is empty or no item matches.
                if(((TcIntentCar)z).UcarId.equals(ttc.UcarId)){
                    ((TcIntentCar)z).isCollect = ttc.isCollect;
                    this.notifyDataSetInvalidated();
                    return;
                }
            }
        }
    }
}
