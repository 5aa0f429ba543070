/*
 * Binds a single-choice list of cars: each row shows a car's title, picture, second title and
 * time, with a check box shown only when the item's isShowEdit is true. Selection is held in two
 * adapter fields, checkedPosition and checkedBox. Binding compares each row with checkedPosition.
 * Checking a box records its position, unchecks the previously checked box and reports the car to
 * the OnCarSelectListener passed to the constructor.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

public class CarSelectAdapter2 extends BaseRecyclerAdapter
{
	/**
	 * Receives each newly checked car; may be null, in which case selection still works but
	 * nothing is reported.
	 */
	private OnCarSelectListener listener;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		bindItem((BaseViewHolder) viewHolder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createCarSelectHolder(parent, viewType);
	}
	
	public CarSelectAdapter2(Context context, OnCarSelectListener listener)
	{
		super(context);
		this.listener = listener;
		
	}

	public CarSelectViewHolder createCarSelectHolder(ViewGroup parent, int viewType)
	{
		super.onCreateViewHolder(parent, viewType);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_lv_car_select_source, parent, false); 
		return new CarSelectViewHolder(view);
	}
	
	@Override
	public void bindItem(BaseViewHolder viewHolder, final int position)
	{
		// The listener is replaced on every bind, so a recycled holder always acts for its current
		// position and car.
		super.bindItem(viewHolder, position);
		final CarSelectViewHolder holder = (CarSelectViewHolder)viewHolder;
		final EntityCarSelect carSelect = (EntityCarSelect)getItem(position);
		if(carSelect != null)
		{
			holder.checkBox.setVisibility(carSelect.isShowEdit()?View.VISIBLE:View.GONE);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// 单选：取消之前选中的条目
					if(isChecked)
					{
						// A checked box is made unclickable so a tap cannot uncheck it; it becomes
						// clickable again when another box takes over or its row is rebound.
						holder.checkBox.setClickable(false);
						// Uses the position captured at bind time, so later binds compare against
						// the row last chosen by the user.
						checkedPosition = position;
						if(checkedBox==null)
						{
							checkedBox = holder.checkBox;
						}
						else if(checkedBox != holder.checkBox)
						{
							// Unchecking the old box fires its own listener with false, which does
							// nothing, so no second callback is sent.
							checkedBox.setChecked(false);
							checkedBox.setClickable(true);
							
							checkedBox = holder.checkBox;
						}
						
						if(listener != null)listener.onCarSelected(carSelect);
					}
				}
			});
			
			// The listener is set before this call, so binding the checked position to an unchecked
			// box checks it and reports that car as selected.
			boolean checked = (position==checkedPosition);
			holder.checkBox.setChecked(checked);
			// Keeps the clickable state in step with the checked state when a recycled holder is
			// rebound.
			holder.checkBox.setClickable(!checked);
			if(checked)
			{
				// When a holder that was tracked as checkedBox now shows another row, the
				// reference is dropped so a later check does not uncheck a box showing an
				// unrelated car.
				checkedBox = holder.checkBox;
			}
			else if(checkedBox == holder.checkBox)
			{
				checkedBox = null;
			}
			holder.carNameView.setText(carSelect.getShowtitle());//车名
			ImageLoader.getInstance().displayImageDefault(carSelect.getShowpic(), holder.carPicView);//图片
			
			// INVISIBLE keeps the label's layout space while hiding it for every row.
			holder.carTypeView.setVisibility(View.INVISIBLE);//标签
			holder.carDescView.setText(carSelect.getShowtitle2());//描述
			
			holder.carTimeView.setText(carSelect.getShowtime());// 时间
		}
	}

	@Override
	public int getItemCount()
	{
		return items == null?0:items.size();
	}
	
	/**
	 * Looks up the row's views once, when the holder is created, so binding only sets their
	 * content.
	 */
	public static class CarSelectViewHolder extends BaseViewHolder
	{
		TextView carNameView;
		ImageView carPicView;
		TextView carTypeView;
		TextView carDescView;
		TextView carTimeView;
		
		CheckBox checkBox;

		public CarSelectViewHolder(View itemView)
		{
			super(itemView);
			checkBox = (CheckBox)ViewUtils.findView(itemView, R.id.item_car_follow_cb_state);
			carNameView = (TextView) ViewUtils.findView(itemView, R.id.item_car_follow_carname);
			carPicView = (ImageView) ViewUtils.findView(itemView, R.id.item_car_follow_carpic);
			carTypeView = (TextView) ViewUtils.findView(itemView, R.id.item_car_follow_cartype);
			carDescView = (TextView) ViewUtils.findView(itemView, R.id.item_car_follow_cardes);
			carTimeView = (TextView) ViewUtils.findView(itemView, R.id.item_car_follow_cartime);
		}
	}
	
	public interface OnCarSelectListener
	{
		void onCarSelected(EntityCarSelect carSelect);
	}

	/**
	 * The box currently shown checked, or null when the checked row is not bound to any holder.
	 */
	private CheckBox checkedBox;

	/**
	 * The position of the checked car; the first car is checked before any choice.
	 */
	private int checkedPosition = 0;
}
