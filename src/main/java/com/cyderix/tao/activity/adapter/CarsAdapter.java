/*
 * Shows a user's car listings (TcCar) with picture, title, price, guarantee badge, mileage and
 * time, plus a bar of action buttons chosen by the list type passed to setData. Each button
 * carries its TcCar as tag and uses one of five shared listeners. Through onItemClick, these
 * listeners pass the car with an action code to the IItemlickListener: edit 0, delete 1, sold 2,
 * share 3, publish 4. Taps on the picture area go instead to the separate click listener, also
 * with the car as tag. setData replaces the group and the type together, then refreshes.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * 车源管理
 * 
 */
public class CarsAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {

	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
	private SelfImageLoader imageLoader;
	/**
	 * Set by setData. 5 shows the question bar, 4 shows no buttons, 1 also shows the time, and the
	 * other values pick a button set in updateButtons.
	 */
	private int listType;

    private IItemlickListener itemListener;

	/**
	 * Receives taps on the picture area. The tapped view's tag is that row's TcCar.
	 */
	private View.OnClickListener clickListener;

    public CarsAdapter(Context context, View.OnClickListener listener, IItemlickListener itemListener) {
        this.clickListener = listener;
        this.itemListener = itemListener;
        inflater = LayoutInflater.from(context);
        imageLoader = DataManagement.getInstance().getImageLoader();
    }

	/**
	 * Shared by every row. The car comes from the tapped view's tag, so each button is tagged
	 * before it gets this listener.
	 */
	private final View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            onItemClick((TcCar) v.getTag(), 0);
		}
	};

	private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            onItemClick((TcCar) v.getTag(), 1);
		}
	};


	private final View.OnClickListener soldClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            onItemClick((TcCar) v.getTag(), 2);
		}
	};

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            onItemClick((TcCar) v.getTag(), 3);
		}
	};

    private final View.OnClickListener publishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            onItemClick((TcCar) v.getTag(), 4);
		}
	};

	/**
	 * Both bars are hidden first, so a reused row never keeps a bar from a different type. For
	 * type 2 the buttons are edit, delete and sold. For type 1 they are edit, sold and share, and
	 * for type 3 edit, delete and publish. Type 6 keeps only edit and delete, and type 4 shows no
	 * bar.
	 */
	private void updateButtons(CarsHolder holder, TcCar car) {
		holder.commonBtnLayout.setVisibility(View.GONE);
		holder.questionBtnLayout.setVisibility(View.GONE);
		if(listType == 5) {
			holder.questionBtnLayout.setVisibility(View.VISIBLE);
			TextView descView = (TextView) holder.questionBtnLayout.findViewById(R.id.tc_car_question_descript);
			descView.setText(car.UcarMsg);
			View editLayout = holder.questionBtnLayout.findViewById(R.id.tc_car_question_edit);
			editLayout.setTag(car);
			editLayout.setOnClickListener(editClickListener);
			// A UcarStatus of -1 hides the whole container holding the edit button; any other
			// value shows it again.
			if(car.UcarStatus == -1) {
				((View) editLayout.getParent()).setVisibility(View.GONE);
			} else {
				((View)editLayout.getParent()).setVisibility(View.VISIBLE);
			}
			View delLayout = holder.questionBtnLayout.findViewById(R.id.tc_car_question_delete);
			delLayout.setTag(car);
			delLayout.setOnClickListener(deleteClickListener);
		} else if(listType != 4) {
			holder.commonBtnLayout.setVisibility(View.VISIBLE);
			
			TextView btn1 = (TextView) holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn1);
			btn1.setText(R.string.car_state_edit);
			btn1.setTag(car);
			btn1.setOnClickListener(editClickListener);
			
			TextView btn2 = (TextView) holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn2);
			btn2.setText(R.string.car_state_del);
			btn2.setTag(car);
			View btn2Divider = holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn2_diver);
			btn2.setOnClickListener(deleteClickListener);
			// These buttons and dividers are made visible again on each call, because the switch
			// below hides some of them and the row may be reused.
			btn2.setVisibility(View.VISIBLE);
			btn2Divider.setVisibility(View.VISIBLE);
			
			TextView btn3 = (TextView) holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn3);
			btn3.setTag(car);
			View btn3Divider = holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn3_diver);
			btn3.setVisibility(View.VISIBLE);
			btn3Divider.setVisibility(View.VISIBLE);
			
			TextView btn4 = (TextView) holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn4);
			btn4.setTag(car);
			View btn4Divider = holder.commonBtnLayout.findViewById(R.id.tc_car_common_btn4_diver);
			btn4.setVisibility(View.VISIBLE);
			btn4Divider.setVisibility(View.VISIBLE);
			// Only btn3 and btn4 get their text and listener here. Edit and delete were already
			// set above for every type that reaches this point.
			switch (listType) {
				case 1:
					btn2.setVisibility(View.GONE);
					btn2Divider.setVisibility(View.GONE);
					btn3.setText(R.string.car_state_sold);
					btn3.setOnClickListener(soldClickListener);
					btn4.setText(R.string.car_state_share);
					btn4.setOnClickListener(shareClickListener);
					break;
				case 2:
					btn3.setText(R.string.car_state_sold);
					btn3.setOnClickListener(soldClickListener);
					btn4.setVisibility(View.GONE);
					btn4Divider.setVisibility(View.GONE);
					break;
				case 3:
					btn3.setText(R.string.car_state_publish);
					btn3.setOnClickListener(publishClickListener);
					btn4.setVisibility(View.GONE);
					btn4Divider.setVisibility(View.GONE);
					break;
				case 6:
					btn3.setVisibility(View.GONE);
					btn3Divider.setVisibility(View.GONE);
					btn4.setVisibility(View.GONE);
					btn4Divider.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}

    /**
     * Forwards the tapped car and its action code to the IItemlickListener given to the
     * constructor.
     */
    private void onItemClick(TcCar item, int type) {
        itemListener.itemlickListener(item, type);
    }

	/**
	 * Empties the group in place and drops it without notifying the list.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarsHolder holder = null;
		TcCar car = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.activity_cars_adapter, null);

			holder = new CarsHolder();

			convertView.setTag(holder);

			holder.icon = (NetworkImageView) convertView.findViewById(R.id.cars_adapter_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.cars_adapter_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.cars_adapter_price);
			holder.guaranteeView = convertView.findViewById(R.id.cars_adapter_car_guarantee);
			holder.mileView = (TextView) convertView.findViewById(R.id.cars_adapter_mile);
			holder.timeView = (TextView) convertView.findViewById(R.id.cars_adapter_time);
			
			holder.commonBtnLayout = convertView.findViewById(R.id.cars_adapter_common_btn);
			holder.questionBtnLayout = convertView.findViewById(R.id.cars_adapter_question_btn);
		} else {
			holder = (CarsHolder) convertView.getTag();
		}
		// The cast requires the group to hold only TcCar entries.
		car = (TcCar) getItem(position);
		holder.icon.setDefaultImageResId(R.drawable.default_image);
		holder.icon.setErrorImageResId(R.drawable.default_image);
		holder.icon.setImageUrl(car.CarPicUrl, imageLoader);
		holder.titleView.setText(car.CarTitle);
		holder.priceView.setText(car.DisplayPrice);
        // The badge is shown only when IsEnsure is 1. Otherwise INVISIBLE keeps its space in the
        // row.
        holder.guaranteeView.setVisibility(car.IsEnsure == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.mileView.setText(car.DrivingMileage);
		// LastModifyTime is turned into a timestamp, and that value's string form is passed to
		// DateUtils.valideTime for display.
		holder.timeView.setText(DateUtils.valideTime(String.valueOf(DateUtils.getTimeStamp(car.LastModifyTime))));
		// The time is shown only for type 1 lists. For other types it is hidden but keeps its
		// space.
		if (listType == 1) {
			holder.timeView.setVisibility(View.VISIBLE);
		}else{
			holder.timeView.setVisibility(View.INVISIBLE);
		}
		updateButtons(holder, car);

		// The tap target is the parent of the icon view. The holder does not cache it, so it is
		// looked up on each call and then tagged with this row's car.
		View iconView = convertView.findViewById(R.id.cars_adapter_icon_view);
    	View view = (View) iconView.getParent();
		view.setTag(car);
		view.setOnClickListener(clickListener);
		return convertView;
	}
	
	@Override
	public void setData(ZGroup<ZUnit> data, int type) {
		this.data = data;
		this.listType = type;
		notifyDataSetChanged();
	}

	private static class CarsHolder {
		NetworkImageView icon;
		TextView titleView;
		TextView priceView;
        View guaranteeView;
		TextView mileView;
		TextView timeView;
		
		View commonBtnLayout;
		View questionBtnLayout;
	}
}
