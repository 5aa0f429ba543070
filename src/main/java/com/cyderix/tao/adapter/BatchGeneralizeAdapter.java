/*
 * Lists on-sale cars for a batch promotion, with a checkbox on each row. Each car's selection is
 * kept in the car's own select flag, not in the views. Ticking a box writes the flag and reports
 * the new number of selected cars to the OnSelectCountListener. getSelectedItems, selectAll and
 * setSelectedItems read or rewrite those flags across the whole list. Tapping a row opens the car
 * detail screen, and listType decides which time field appears in the price slot.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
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
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量推广车源列表适配器。
 */
public class BatchGeneralizeAdapter extends BaseRecyclerAdapter {
    /**
     * Batch action type from EntityBatchItem; the two set-top types make rows show the top time
     * instead of the refresh time.
     */
    private int listType;
    /**
     * Told the selected count after every checkbox change; when it is null, changes are only
     * stored on the cars.
     */
    private OnSelectCountListener listener;

    public BatchGeneralizeAdapter(Context context, OnSelectCountListener listener, int listType) {
        super(context);
        this.listener = listener;
        this.listType = listType;
    }

    @Override
    public BatchGeneralizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_batch_generalize, parent, false);

        return new BatchGeneralizeHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        super.bindItem(vh, position);

        final BatchGeneralizeHolder holder = (BatchGeneralizeHolder) vh;
        final EntityOnSaleCarInfo car = (EntityOnSaleCarInfo) getItem(position);
        if (car != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转详情
                    CarDetailActivity.openCarDetail(context, car.getUcarid());
                }
            });
            // The listener is replaced before setChecked below, so when a recycled holder's box
            // changes state, the current car's listener fires. In the other order, the previous
            // car's listener would write this row's state into the previous car.
            holder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The car's flag holds the selection. The count is then recomputed by
                            // scanning every item; for example, ticking a third box while two are
                            // already ticked reports 3.
                            car.setSelect(isChecked);

                            List<EntityOnSaleCarInfo> items = getSelectedItems();
                            if (items != null) {
                                if (BatchGeneralizeAdapter.this.listener != null) {
                                    BatchGeneralizeAdapter.this.listener.onSelectCountChanged(items.size());
                                }
                            }
                        }
                    }
            );

            // Restores the stored state. If it differs from the box's current state, the listener
            // above fires, writes the same value back and reports the count again.
            holder.checkBox.setChecked(car.isSelect());
            holder.titleText.setText(car.getCarname());
            ImageLoader.getInstance().displayImageDefault(car.getCarpic(), holder.carPicView);

            // Immediate and scheduled set-top lists show the car's top time; every other list type
            // shows its refresh time.
            switch (listType) {
                case EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP:
                case EntityBatchItem.TYPE_ORDER_SET_TOP:
                    holder.priceText.setText(car.getOntoptime());
                    break;

                default:
                    holder.priceText.setText(car.getRefreshtime());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * 获取被选中的项
     */
    public List<EntityOnSaleCarInfo> getSelectedItems() {
        // Builds a new list on each call and never returns null; a null or empty item list yields
        // an empty result.
        List<EntityOnSaleCarInfo> selectedItems = new ArrayList<>();

        if (items != null) {
            for (EntityOnSaleCarInfo car : (List<EntityOnSaleCarInfo>) items) {
                if (car.isSelect()) {
                    selectedItems.add(car);
                }
            }
        }

        return selectedItems;
    }

    /**
     * 全选或全不选
     */
    public void selectAll(boolean select) {
        // Every non-null car gets the same flag, and then the same list is passed back to setData.
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                EntityOnSaleCarInfo car = (EntityOnSaleCarInfo) getItem(index);
                if (car != null) {
                    car.setSelect(select);
                }
            }
        }

        setData(items, true);
    }

    /**
     * 设置已经选择的项
     *
     * @param selectedItems 需要被选中的集合
     */
    public void setSelectedItems(List<EntityOnSaleCarInfo> selectedItems) {
        if (selectedItems != null) {
            // The flags are rewritten only when fewer cars are given than there are rows; with as
            // many or more, every flag stays as it was, but the list is still refreshed below. For
            // example, with 10 rows and 3 given cars, those 3 become selected and the other 7 are
            // cleared; matching uses the cars' equals through contains.
            if (selectedItems.size() < getItemCount()) {
                for (int index = 0; index < getItemCount(); index++) {
                    EntityOnSaleCarInfo car = (EntityOnSaleCarInfo) getItem(index);
                    if (car != null) {
                        car.setSelect(selectedItems.contains(car));
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Receives the number of selected cars, counted over all items, each time a checkbox changes.
     */
    public interface OnSelectCountListener {
        void onSelectCountChanged(int count);
    }

    public static class BatchGeneralizeHolder extends BaseViewHolder {
        CheckBox checkBox;
        TextView titleText;
        ImageView carPicView;
        TextView carTypeText;
        TextView carDesText;
        TextView priceText;

        public BatchGeneralizeHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_cb_state);
            titleText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_tv_title);
            carPicView = (ImageView) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_iv_car_pic);
            carTypeText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_tv_car_type);
            carDesText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_tv_car_des);
            priceText = (TextView) ViewUtils.findView(itemView, R.id.item_rv_batch_generalize_tv_price);
        }
    }
}
