/*
 * Lists sold cars (TcOrderCar) as rows of R.layout.activity_order_cars_adapter, showing picture,
 * name, consultant, buyer and deal time next to a confirm checkbox. Rows not yet confirmed carry
 * their car as the tag of their parent view and send taps to confirmClickListener. Confirmed rows
 * drop both the tag and the listener. When a confirmation comes back, updateCarCollectState copies
 * the new OrderState into the matching item and redraws on the UI thread, which needs the context
 * to be a BaseActivity.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcOrderCar;
import com.cyderix.tao.utils.DataManagement;

public class OrderCarsAdapter extends BaseAdapter {

	private ZGroup<ZUnit> data;
	private LayoutInflater inflater;
	private SelfImageLoader imageLoader;
	/**
	 * Kept so updateCarCollectState can cast it to BaseActivity and post the redraw to the UI
	 * thread.
	 */
	private Context context;
	private View.OnClickListener parentClickListener;
	private View.OnClickListener confirmClickListener;

	public OrderCarsAdapter(Context context,
			View.OnClickListener parentClickListener,
			View.OnClickListener confirmClickListener) {
		this.context = context;
		this.parentClickListener = parentClickListener;
		this.confirmClickListener = confirmClickListener;
		inflater = LayoutInflater.from(context);
		imageLoader = DataManagement.getInstance().getImageLoader();
	}

	/**
	 * clear true, or no group held yet, adopts the passed group object itself. Otherwise the new
	 * items are appended to the held group through addAll. The list then redraws.
	 */
	public void addData(ZGroup<ZUnit> data, boolean clear) {
		if (clear) {
			this.data = null;
		}
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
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
		OrderCarsViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the holder stored as the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_order_cars_adapter,
					null);
			holder = new OrderCarsViewHolder();
			convertView.setTag(holder);
			holder.icon = (NetworkImageView) convertView
					.findViewById(R.id.order_cars_adapter_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.order_cars_adapter_title);
			holder.buyerConsultant = (TextView) convertView
					.findViewById(R.id.order_cars_adapter_buyer_consultant);
			holder.buyers = (TextView) convertView
					.findViewById(R.id.order_cars_adapter_buyers);
			holder.time = (TextView) convertView
					.findViewById(R.id.order_cars_adapter_time);
			holder.parent = convertView.findViewById(R.id.order_cars_adapter_parent);
			holder.confirm=(CheckBox)convertView.findViewById(R.id.order_cars_adapter_confirm);
		} else {
			holder = (OrderCarsViewHolder) convertView.getTag();
		}
		// Every entry is cast to TcOrderCar, so the group must hold only that type.
		TcOrderCar car = (TcOrderCar) getItem(position);

		// The default and error images are set on every bind, so a recycled icon shows the default
		// while the new URL loads.
		holder.icon.setDefaultImageResId(R.drawable.default_image);
		holder.icon.setErrorImageResId(R.drawable.default_image);
		holder.icon.setImageUrl(car.CarPic, imageLoader);

		holder.title.setText(car.CarName);
		holder.buyerConsultant.setText(car.ConsultantName);
		holder.buyers.setText(car.BuyerName);
		holder.time.setText( String.format("成交时间：%s", car.DealTime));
		
		// The checkbox is checked exactly when isOrderState() returns false.
		boolean isChecked=car.isOrderState()?false:true;
		holder.confirm.setChecked(isChecked);
		// A recycled view may still carry an unconfirmed car's tag and confirm listener, so
		// confirmed rows clear both explicitly.
		if(car.isOrderState()){
			holder.parent.setTag(null);
			holder.parent.setOnClickListener(null);
			holder.confirm.setText("已确认");
		}else{
			holder.parent.setTag(car);
			holder.parent.setOnClickListener(confirmClickListener);
			holder.confirm.setText("确认售出");
		}
		// The icon's parent is looked up on each bind rather than cached in the holder. It carries
		// the car as its tag, so parentClickListener knows which item was tapped.
		View iconParent = (View) convertView.findViewById(
				R.id.cars_adapter_icon_view).getParent();
		iconParent.setTag(car);
		iconParent.setOnClickListener(parentClickListener);
		return convertView;
	}

	private static class OrderCarsViewHolder {
		NetworkImageView icon;
		TextView title;
		TextView buyerConsultant;
		TextView buyers;
		TextView time;
		View parent;
		CheckBox confirm;
	}

	/**
	 * obj must be a TcOrderCar. Items are matched by UCarId and the loop stops at the first hit;
	 * when nothing matches, nothing changes. The redraw goes through runOnUiThread, so this method
	 * can be called from a background thread.
	 */
	public void updateCarCollectState(Object obj) {
		if (obj != null && data != null && !data.isEmpty()) {
			for (ZUnit zUnit : data) {
				TcOrderCar car = (TcOrderCar) zUnit;
				if (car.UCarId == ((TcOrderCar) obj).UCarId) {
					car.OrderState = ((TcOrderCar) obj).OrderState;
					BaseActivity activity = (BaseActivity) context;
					if (activity != null) {
						activity.runOnUiThread(new CarCollectStateRunnable(this));
					}
					break;
				}
			}
		}
	}
}
