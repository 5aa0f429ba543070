/*
 * Lists car models grouped under model-year headers, reporting the tapped position through an
 * IndexListener. RecyclerView's create and bind calls route to inflateHolder and bindItem, which
 * read an EntityCarType through getType. A year header is shown on a row only when its year
 * differs from the row before it, so items must already be ordered by year for each year to appear
 * once. indexOfCarId finds a model's position from its id.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.entity.EntityCarType;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车型Adapter
 */
public class CarTypeAdapter extends BaseRecyclerAdapter {

    private IndexListener itemClickListener;

    public CarTypeAdapter(Context context, IndexListener listener) {
        super(context);
        this.itemClickListener = listener;
    }

    public CarTypeHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_sel_car, parent, false);
        return new CarTypeHolder(view);
    }

    @Override public void bindItem(BaseViewHolder viewHolder, final int position) {
        super.bindItem(viewHolder, position);
        CarTypeHolder holder = (CarTypeHolder) viewHolder;
        EntityCarType carType = getType(position);

        if (carType != null) {
            // The click listener is set only when one was given; each row then reports the
            // position it had when bound.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        itemClickListener.onIndexChanged(position);
                    }
                });
            }

            // Hidden first so a recycled holder does not keep the header of its previous row.
            holder.category.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(carType.getCar_YearType())) {
                // Row 0, or a null previous item, yields null, so the header always shows there;
                // e.g. years A, A, B show headers at rows 0 and 2 only.
                String yearType = position >= 1 && getType(position - 1) != null ?
                        getType(position - 1).getCar_YearType() : null;
                if (!carType.getCar_YearType().equals(yearType)) {
                    holder.category.setVisibility(View.VISIBLE);
                    holder.category.setText(carType.getCar_YearType());
                }
            }
            holder.title.setText(carType.getCar_Name());
        }
    }

    public EntityCarType getType(int position) {
        return (EntityCarType) getItem(position);
    }

    /**
     * Linear scan comparing getCar_Id; returns the first match, or -1 for a null or empty id or
     * when no item matches.
     */
    public int indexOfCarId(String carId) {
        if (!TextUtils.isEmpty(carId)) {
            int size = getItemCount();
            for (int i = 0; i < size; i++) {
                if (carId.equals(getType(i).getCar_Id())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static class CarTypeHolder extends BaseViewHolder {
        TextView category;
        TextView title;

        public CarTypeHolder(View itemView) {
            super(itemView);
            category = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_category);
            title = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_title);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
