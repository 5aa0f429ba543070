/*
 * Lists car brands with a car count, highlighting the tapped row's title and reporting its
 * position through an IndexListener. RecyclerView's create and bind calls route to inflateHolder
 * and bindItem, which read an EntityFilterCarBrand through getBrand. Highlight state lives in one
 * remembered TextView: a click turns the previous one black and the new one blue, and every bind
 * resets the bound title to black.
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
import com.cyderix.tao.entity.EntityFilterCarBrand;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车系筛选Adapter
 */
public class CarSeriesFilterAdapter extends BaseRecyclerAdapter {
    private IndexListener listener;
    /**
     * Title view of the last tapped row; it is a view, not a position, so it stays with the holder
     * when that holder is recycled for another brand.
     */
    private TextView selectedTitle;

    public CarSeriesFilterAdapter(Context context, IndexListener listener) {
        super(context);
        this.listener = listener;
    }

    public SeriesFilterHolder inflateHolder(ViewGroup parent, int pos) {
        super.onCreateViewHolder(parent, pos);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_car_series_filter, parent, false);
        return new SeriesFilterHolder(view);
    }

    @Override public void bindItem(BaseViewHolder viewHolder, final int position) {
        super.bindItem(viewHolder, position);
        final SeriesFilterHolder holder = (SeriesFilterHolder) viewHolder;
        EntityFilterCarBrand brand = getBrand(position);

        if (brand != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Without a listener a click neither reports the position nor changes any
                    // colour.
                    if (listener != null) {
                        listener.onIndexChanged(position);
                        //选中项颜色处理
                        if (selectedTitle != null && selectedTitle != holder.brandName) {
                            selectedTitle.setTextColor(
                                    context.getResources().getColor(R.color.black_1));
                        }
                        selectedTitle = holder.brandName;
                        holder.brandName.setTextColor(
                                context.getResources().getColor(R.color.blue_2));
                    }
                }
            });
            holder.brandName.setText(brand.getBrandname());
            // Each bind starts the title in black, so a highlighted row loses its colour once it
            // is rebound.
            holder.brandName.setTextColor(context.getResources().getColor(R.color.black_1));

            // A non-empty count gets the unit suffix, e.g. "12" becomes "12辆"; a null or empty
            // count shows an empty text.
            holder.carCount.setText(TextUtils.isEmpty(brand.getCount()) ? "" :
                    String.format("%s辆", brand.getCount()));
        }
    }

    public EntityFilterCarBrand getBrand(int position) {
        return (EntityFilterCarBrand) getItem(position);
    }

    public static class SeriesFilterHolder extends BaseViewHolder {
        TextView brandName;
        TextView carCount;

        public SeriesFilterHolder(View itemView) {
            super(itemView);
            brandName = ViewUtils.findView(itemView, R.id.item_rv_car_series_filter_tv_title);
            carCount = ViewUtils.findView(itemView, R.id.item_rv_car_series_filter_tv_car_count);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
