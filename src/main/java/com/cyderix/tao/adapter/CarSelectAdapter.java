/*
 * Shows a list of cars as RecyclerView rows, each with a name, picture, second title, time and an
 * optional checkbox. RecyclerView's onCreateViewHolder and onBindViewHolder hand off to
 * inflateHolder and bindItem, which fill a CarSelectHolder from the EntityCarSelect at that
 * position. Checked cars are gathered in one list shared by all rows, and each checkbox change
 * reports that whole list to the registered SelectionListener. When the adapter is built with
 * openOnClick, tapping a row starts ShareStyleSelectActivity for that car.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车列表Adapter
 */
public class CarSelectAdapter extends BaseRecyclerAdapter {
    private SelectionListener listener;
    /**
     * Holds car objects, not positions, so a car stays selected while its row is recycled or
     * rebound; this same list instance is what the listener receives.
     */
    private List<EntityCarSelect> selectedCars = new ArrayList<>();//选中车辆
    private boolean openOnClick;//点击Item时,是否进入样式选择页面

    public CarSelectAdapter(Context context, boolean openOnClick) {
        super(context);
        this.openOnClick = openOnClick;
    }

    /**
     * Builds the row holder for every view type. onCreateViewHolder routes
     * here.
     */
    public CarSelectHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_lv_car_select_source, parent, false);
        return new CarSelectHolder(view);
    }

    @Override
    public void bindItem(final BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        final CarSelectHolder holder = (CarSelectHolder) viewHolder;
        final EntityCarSelect car = (EntityCarSelect) getItem(position);

        if (car != null) {
            // The click listener is attached on every bind, but it only acts when openOnClick was
            // true at construction.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (openOnClick) {//点击进入样式选择界面
                        Intent intent = new Intent(CarSelectAdapter.this.context,
                                ShareStyleSelectActivity.class);
                        intent.putExtra("selected_sub_page_state", 0);
                        // The car's ucarid goes in as the page parameter, next to a fixed state of
                        // 0.
                        intent.putExtra("selected_sub_page_param", car.getUcarid());
                        CarSelectAdapter.this.context.startActivity(intent);
                    }
                }
            });

            // The checkbox shows only when the car is flagged for editing; hiding it does not
            // remove the car from selectedCars.
            holder.checkBox.setVisibility(car.isShowEdit() ? View.VISIBLE : View.GONE);
            // This listener replaces the recycled holder's old one before setChecked below, so
            // restoring the box's state touches this car's entry and not the car the holder showed
            // earlier.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains check, which relies on equals of EntityCarSelect, keeps
                        // each car in the list at most once.
                        if (!selectedCars.contains(car)) {
                            selectedCars.add(car);
                        }
                    } else if (selectedCars.contains(car)) {
                        selectedCars.remove(car);
                    }

                    // The listener is optional; it may also be called during binding, when
                    // setChecked flips a recycled box to match this car's state.
                    if (listener != null) {
                        listener.onSelectionChanged(selectedCars);
                    }
                }
            });

            holder.checkBox.setChecked(selectedCars.contains(car));

            holder.carName.setText(car.getShowtitle());
            ImageLoader.getInstance().displayImageDefault(car.getShowpic(), holder.carPic);
            // The type label is always hidden, and INVISIBLE keeps its space in the row layout.
            holder.carType.setVisibility(View.INVISIBLE);
            holder.carDesc.setText(car.getShowtitle2());
            holder.carTime.setText(car.getShowtime());
        }
    }

    public static class CarSelectHolder extends BaseViewHolder {
        CheckBox checkBox;
        TextView carName;
        ImageView carPic;
        TextView carType;
        TextView carDesc;
        TextView carTime;

        public CarSelectHolder(View itemView) {
            super(itemView);
            checkBox = ViewUtils.findView(itemView, R.id.item_car_follow_cb_state);
            carName = ViewUtils.findView(itemView, R.id.item_car_follow_carname);
            carPic = ViewUtils.findView(itemView, R.id.item_car_follow_carpic);
            carType = ViewUtils.findView(itemView, R.id.item_car_follow_cartype);
            carDesc = ViewUtils.findView(itemView, R.id.item_car_follow_cardes);
            carTime = ViewUtils.findView(itemView, R.id.item_car_follow_cartime);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the selection without calling the listener or rebinding rows, so checkboxes already
     * on screen keep their checked look until they are bound again.
     */
    public void clearSelection() {
        if (selectedCars != null) {
            selectedCars.clear();
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(List<EntityCarSelect> selection);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
